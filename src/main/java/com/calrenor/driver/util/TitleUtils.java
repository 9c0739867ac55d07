/*
 * Fills in a shared title bar inside an activity's layout by looking up fixed view ids on every
 * call. It sets the title text, the right-hand text with its click handler, and a back button that
 * closes the activity with a custom transition. It can also hide the left and right parts. Most
 * methods skip a view that the current layout lacks.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.driver.R;

/**
 * 公共标题栏工具类
 */
public class TitleUtils {

	/**
	 * 设置标题
	 * 
	 * @param activity
	 * @param title
	 */
	public static void setTitle(final Activity activity, final String title) {
		// A null title leaves the current text unchanged, while an empty string clears it.
		if (title != null) {
			TextView tv = (TextView) activity.findViewById(R.id.title_tv_title);
			if (tv != null) {
				tv.setText(title);
			}
		}
	}

	/**
	 * 设置右边 标题
	 * 
	 * @param activity
	 * @param right_title
	 */
	public static void setRightTitleListener(final Activity activity, final String right_title,
			View.OnClickListener right_listener) {
		TextView tv_nav_right = (TextView) activity.findViewById(R.id.title_tv_right);
		if (tv_nav_right != null) {
			if (right_title != null) {
				tv_nav_right.setText(right_title);
			}
			// The listener is set even when right_title is null, so passing a null listener
			// removes the click handler and keeps the current text.
			tv_nav_right.setOnClickListener(right_listener);
		}
	}

	/**
	 * 设置公共标题栏
	 * 
	 * @param activity
	 * @param title 显示的标题文字
	 * @param right_title 右边标题栏内容
	 */
	public static void setCommonTitle(final Activity activity, final String title, final String right_title,
			View.OnClickListener right_listener) {
		// The catch swallows any exception, so a layout without title_tv_title throws at the
		// cast-and-set step and the back button and right text are then not set either.
		try {
			if (title != null) {
				((TextView) activity.findViewById(R.id.title_tv_title)).setText(title);
			}

			/* 返回上一级页面按钮 */
			View backView = activity.findViewById(R.id.title_iv_left);// 返回键可见，左边view监听
			if (backView != null) {
				backView.setVisibility(View.VISIBLE);
				// Finishes the activity and then applies finish_enter and finish_exit;
				// overridePendingTransition must come right after finish() to affect this closing.
				backView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.finish();
						activity.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
					}
				});
			}

			TextView tv_nav_right = (TextView) activity.findViewById(R.id.title_tv_right);
			// With a null right_title, the right view keeps its text and listener, unlike in
			// setRightTitleListener.
			if (right_title == null || tv_nav_right == null) {
				return;
			}
			tv_nav_right.setText(right_title);
			tv_nav_right.setOnClickListener(right_listener);
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏公共标题栏
	 * 
	 * @param activity
	 * @param hide_left
	 * @param hide_right
	 */
	public static void hideCommonTitle(final Activity activity, boolean hide_left, boolean hide_right) {
		if (hide_left) {
			// Hides the left container title_ll_left, not the title_iv_left view that
			// setCommonTitle shows; INVISIBLE keeps its layout space.
			View backView = activity.findViewById(R.id.title_ll_left);
			if (backView != null) {
				backView.setVisibility(View.INVISIBLE);
			}
		}
		if (hide_right) {
			View rightView = activity.findViewById(R.id.title_tv_right);
			if (rightView != null) {
				rightView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
