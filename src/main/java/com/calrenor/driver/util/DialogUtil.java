/*
 * Builds the app's dialogs as static factories: each creates a Dialog with a custom style and
 * layout, wires click listeners, shows it and returns it so the caller can dismiss it later.
 * Several also widen themselves through setDialogWidth, and the bottom-sheet ones anchor to the
 * screen bottom. Picker variants write the chosen value straight into a caller-supplied TextView
 * when OK is pressed, while menu and button variants pass clicks to a caller listener that has to
 * close the dialog itself. The loading indicator is the one piece of shared state, held in a
 * static field. Whenever a layout contains ll_dialog, the Context must be an Activity.
 */
package com.calrenor.driver.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.adapter.StrAdapter;
import com.calrenor.driver.wheel.WheelMain;
import com.calrenor.driver.wheel.WheelMainMy;

public class DialogUtil {
	/**
	 * TYPE_PINK keeps the picker layout's default colors, TYPE_GREEN recolors the title and OK
	 * button, and any other value also keeps the defaults.
	 */
	public static final int TYPE_PINK = 0;
	public static final int TYPE_GREEN = 1;

	/**
	 * One slot shared by showLoadingDialog and cancleLoadingDialog, so only the most recent
	 * loading dialog is tracked and a second show replaces the first.
	 */
	private static Dialog loadingDialog;

	/**
	 * 加载动画对话框
	 *
	 * @param context
	 * @param message
	 */
	public static void showLoadingDialog(Context context, String message) {
		// A failure while building or showing, such as a view missing from the layout, is printed
		// and swallowed, so the caller gets no signal that nothing appeared.
		try {
			// The previous instance is cancelled before the field is overwritten; otherwise it
			// would stay on screen with no reference left to close it.
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			loadingDialog = new Dialog(context, R.style.myDialog);
			loadingDialog.setContentView(R.layout.loading_fullscreen);
			RelativeLayout layout = (RelativeLayout) loadingDialog.findViewById(R.id.dialog);
			TextView messageView = (TextView) loadingDialog.findViewById(R.id.message);
			messageView.setText(message);
			Drawable background = layout.getBackground();
			// On the 0–255 alpha scale, 120 leaves the root layout's background about 47% opaque.
			background.setAlpha(120);// 透明度
			// Back presses and outside taps also close it without clearing the field, so the field
			// can point at an already closed dialog; cancelling it again is harmless.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消加载动画对话框
	 */
	public static void cancleLoadingDialog() {
		// With nothing tracked this does nothing; any exception from cancel is ignored, and the
		// field is cleared either way.
		if (loadingDialog != null) {
			try {
				loadingDialog.cancel();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
	}

	/**
	 * The number is shown in red after the localized dial label. Both rows report to the caller's
	 * listener, which must tell them apart by view id and dismiss the dialog itself, since neither
	 * row closes it here.
	 */
	public static Dialog dial(Context c, String number, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(c, R.style.myDialog);
		dialog.setContentView(R.layout.dialog_dial);
		setDialogWidth(c, dialog, 10, 10);
		TextView tv_top = (TextView) dialog.findViewById(R.id.tv_top);
		TextView tv_bottom = (TextView) dialog.findViewById(R.id.tv_bottom);
		String text = c.getString(R.string.dial) + "：<font color='#FF0000'>" + number + "</font>";
		tv_top.setText(Html.fromHtml(text));
		tv_top.setOnClickListener(listener);
		tv_bottom.setOnClickListener(listener);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 日期选择器对话框
	 *
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static Dialog datePiker(final Context context, final TextView view) {
		// Date picker backed by WheelMainMy; OK copies the wheel's value into the given TextView.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_date, null);
		dialog.setContentView(contentView);
		setDialogWidth(context, dialog, 10, 10);
		// The wheel looks up time_picker inside the dialog's content, so setContentView has to run
		// before this line.
		final WheelMainMy wheelMain = new WheelMainMy(dialog.findViewById(R.id.time_picker));
		wheelMain.initDateTimePicker(context);
		TextView dialog_btn_cancel = (TextView) dialog.findViewById(R.id.dialog_btn_cancel);
		TextView dialog_btn_ok = (TextView) dialog.findViewById(R.id.dialog_btn_ok);
		dialog_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A selection of "今天" or "today" is refused with a toast and the dialog stays
				// open, so the TextView receives only other values.
				if ("今天".equals(wheelMain.getValue()) || "today".equals(wheelMain.getValue())) {
					PrintUtil.toast(context, context.getString(R.string.timeTooShortContactService));
				} else {
					view.setText(wheelMain.getValue());
					dialog.dismiss();
				}
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 列表选择器对话框
	 *
	 * @param textView
	 * @param strs 数组
	 */
	@SuppressLint("NewApi")
	public static Dialog listDialg(Context context, final TextView textView, final String[] strs) {
		// Fills textView with one entry of strs.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_list, null);
		StrAdapter adapter = new StrAdapter(context, strs);
		ListView lv = (ListView) contentView.findViewById(R.id.lv_str);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一项不响应点击
				if (position != 0) {
					// A click on any row from 1 up closes the dialog, and rows other than
					// strs.length also write strs[position]. For strs of length 3, row 2 writes
					// strs[2], while a row 3, if the adapter supplies one, only closes.
					if (position != strs.length) {
						textView.setText(strs[position]);
					}
					dialog.cancel();
				}
			}
		});
		lv.setAdapter(adapter);
		dialog.setContentView(contentView);
		// setDialogWidth looks up ll_dialog in the dialog's content, so it has to follow
		// setContentView; called earlier it would find nothing and leave the width unchanged.
		setDialogWidth(context, dialog, 10, 10);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * String列表对话框
	 *
	 * @param textView
	 * @param strs 数组
	 */
	@SuppressLint("NewApi")
	public static Dialog listDialg(Context context, final TextView textView, final String[] strs, final OnItemClickListener onItemClickListener) {
		// Same list UI without the header rule: every item click, row 0 included, goes to the
		// caller's listener, which also has to close the dialog.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_list, null);
		StrAdapter adapter = new StrAdapter(context, strs);
		ListView lv = (ListView) contentView.findViewById(R.id.lv_str);
		lv.setOnItemClickListener(onItemClickListener);
		lv.setAdapter(adapter);
		dialog.setContentView(contentView);
		setDialogWidth(context, dialog, 10, 10);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 选择图片dialog
	 *
	 * @return
	 */
	public static Dialog selectPicture(Context c, View.OnClickListener listener) {
		// The top and middle rows report to the caller's listener, which must dismiss the dialog
		// itself; the bottom row only cancels.
		final Dialog dialog = new Dialog(c, R.style.myDialog);
		dialog.setContentView(R.layout.dialog_choose_pic);
		setDialogWidth(c, dialog, 10, 10);
		TextView tv_top = (TextView) dialog.findViewById(R.id.tv_top); // 上面
		TextView tv_middle = (TextView) dialog.findViewById(R.id.tv_middle); // 中间
		TextView tv_bottom = (TextView) dialog.findViewById(R.id.tv_bottom); // 下面
		tv_top.setOnClickListener(listener);
		tv_middle.setOnClickListener(listener);
		tv_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 联系司机dialog
	 *
	 * @return
	 */
	public static Dialog contactDriver(Context c, View.OnClickListener listener) {
		// One action row goes to the caller's listener, and the bottom row just cancels.
		final Dialog dialog = new Dialog(c, R.style.myDialog);
		dialog.setContentView(R.layout.dialog_contact_driver); // 视图
		setDialogWidth(c, dialog, 10, 10); // 设置宽度
		TextView tv_top = (TextView) dialog.findViewById(R.id.tv_top); //联系司机
		TextView tv_bottom = (TextView) dialog.findViewById(R.id.tv_bottom);
		tv_top.setOnClickListener(listener);
		tv_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM); // 对话框居下
		dialog.setCanceledOnTouchOutside(true); // 点击外部可取消
		dialog.show();
		return dialog;
	}

	/**
	 * 常用对话框，2个按钮
	 *
	 * @param title 为空则隐藏标题
	 */
	public static Dialog dialog2(Context context, String title, String btnLeft, String btnRight, String message, boolean isAlarm, OnClickListener onClickListener) {
		// Fixes the layout to dialog_common2; every other rule comes from dialog3.
		return dialog3(context, R.layout.dialog_common2, title, btnLeft, btnRight, message, isAlarm, onClickListener);
	}

	/**
	 * Works with any layout that uses the shared ids. Title and content views may be absent, but
	 * both buttons are used without null checks, so the layout must contain them.
	 */
	public static Dialog dialog3(Context context, int layoutId, String title, String btnLeft, String btnRight, String content, boolean isAlarm, OnClickListener onClickListener) {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(layoutId);
		// 设置宽度
		setDialogWidth(context, dialog, 11, 13);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		if (dialog_title != null) {
			// A null or empty title hides the title view entirely rather than leaving a blank
			// header.
			if (TextUtils.isEmpty(title)) {
				dialog_title.setVisibility(View.GONE);
			} else {
				dialog_title.setVisibility(View.VISIBLE);
				dialog_title.setText(title);
			}
		}
		TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_content);
		if (tv_content != null) {
			tv_content.setText(content);
		}
		Button btn_left = (Button) dialog.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialog.findViewById(R.id.dialog_btn_right);

		// A null left label keeps the text defined in the layout, while an empty string is applied
		// and blanks the button.
		if (btnLeft != null) {
			btn_left.setText(btnLeft);
		}
		// A null or empty right label hides that button, turning the dialog into a single-button
		// prompt.
		if (TextUtils.isEmpty(btnRight)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(btnRight);
		}
		// One listener serves both buttons, so it must switch on the view id and dismiss the
		// returned dialog itself.
		btn_left.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * The two buttons, the optional btn_cancel and the rl_picture_select area all report to one
	 * listener, and none of them dismisses the dialog. The layout must contain both buttons and
	 * rl_picture_select.
	 */
	public static Dialog dialogSelectPicture(Context context, int layoutId, View.OnClickListener onClickListener) {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(layoutId);
		// 设置宽度
		setDialogWidth(context, dialog, 11, 13);
		View pictureSelect = dialog.findViewById(R.id.rl_picture_select);

		Button btn_left = (Button) dialog.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialog.findViewById(R.id.dialog_btn_right);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btn_left.setOnClickListener(onClickListener);
		btn_right.setOnClickListener(onClickListener);
		if (btn_cancel != null) {
			btn_cancel.setOnClickListener(onClickListener);
		}
		pictureSelect.setOnClickListener(onClickListener);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	/**
	 * number选择器对话框
	 *
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static Dialog numberPikerDialog(final Context context, final int start, final int end, final int current, final TextView view, int type) {
		// Number wheel from start to end, preselected at current. No width or gravity is applied,
		// so the layout's own size and the default position are used.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_number_picker, null);
		// Restyling is done on the inflated view before it is attached, so the green colors are in
		// place when the dialog first shows.
		if (type == TYPE_PINK) {
		} else if (type == TYPE_GREEN) {
			contentView.findViewById(R.id.dialog_title).setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
			Button btOK = (Button) contentView.findViewById(R.id.number_btn_ok);
			btOK.setTextColor(Color.parseColor("#15ae67"));
			btOK.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_stroke_green));
		}
		dialog.setContentView(contentView);
		final WheelMain wheelMain = new WheelMain(dialog.findViewById(R.id.time_picker));
		wheelMain.initNumberPicker(context.getApplicationContext(), start, end, current);
		Button number_btn_cancel = (Button) dialog.findViewById(R.id.number_btn_cancel);
		Button number_btn_ok = (Button) dialog.findViewById(R.id.number_btn_ok);
		number_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		number_btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text comes from getNumber with the same start the wheel was built with.
				view.setText(wheelMain.getNumber(start));
				dialog.dismiss();
			}
		});
		dialog.show();
		// With outside taps disabled, only the two buttons or Back close it, because cancelable
		// keeps its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * String选择器对话框
	 *
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static Dialog StringPikerDialog(final Context context, final String[] items, final int current, final TextView view, int type) {
		// Same layout, styling and closing rules as numberPikerDialog, but the wheel shows items
		// with current preselected, and OK writes the displayed text item.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_number_picker, null);
		if (type == TYPE_PINK) {

		} else if (type == TYPE_GREEN) {
			contentView.findViewById(R.id.dialog_title).setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
			Button btOK = (Button) contentView.findViewById(R.id.number_btn_ok);
			btOK.setTextColor(Color.parseColor("#15ae67"));
			btOK.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_stroke_green));
		}
		dialog.setContentView(contentView);
		final WheelMain wheelMain = new WheelMain(dialog.findViewById(R.id.time_picker));
		wheelMain.initStringPicker(context, items, current);
		Button number_btn_cancel = (Button) dialog.findViewById(R.id.number_btn_cancel);
		Button number_btn_ok = (Button) dialog.findViewById(R.id.number_btn_ok);
		number_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		number_btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setText(wheelMain.getTextItem());
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 日期选择器对话框
	 *
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static Dialog datePikerDialog(final Context context, final TextView view, int type) {
		// Date wheel on dialog_date_picker in WheelMain mode 1; OK writes getYMD() into view.
		// Coloring and the outside-tap rule match the number picker.
		final Dialog dialog = new Dialog(context, R.style.my_dialog);
		View contentView = View.inflate(context, R.layout.dialog_date_picker, null);
		if (type == TYPE_PINK) {

		} else if (type == TYPE_GREEN) {
			contentView.findViewById(R.id.dialog_title).setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
			Button btOK = (Button) contentView.findViewById(R.id.dialog_btn_ok);
			btOK.setTextColor(Color.parseColor("#15ae67"));
			btOK.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_stroke_green));
		}
		dialog.setContentView(contentView);
		final WheelMain wheelMain = new WheelMain(dialog.findViewById(R.id.time_picker));
		wheelMain.initDateTimePicker(context, 1);
		Button dialog_btn_cancel = (Button) dialog.findViewById(R.id.dialog_btn_cancel);
		Button dialog_btn_ok = (Button) dialog.findViewById(R.id.dialog_btn_ok);
		dialog_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setText(wheelMain.getYMD());
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}


	/**
	 * 设置对话框的宽度
	 */
	private static void setDialogWidth(Context c, Dialog d, int num, int den) {
		// Only layouts with an ll_dialog LinearLayout are resized; others keep their own width and
		// never reach the Activity cast.
		LinearLayout ll = (LinearLayout) d.findViewById(R.id.ll_dialog); // 与dialog布局中的ll_dialog关联
		if (ll != null) {
			// Multiplying before dividing keeps integer precision: for a 1080 px screen, 10/10
			// gives 1080 px and 11/13 gives 11880 / 13 = 913 px. The cast requires the Context to
			// be an Activity.
			LayoutParams ll_Params = new LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity) c) * num / den, LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(ll_Params); // 设置组件大小
		}
	}
}
