/*
 * Shows toasts: an Activity context gets a custom centered view sized from the screen, and any
 * other context gets the stock toast.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.driver.R;

public class PrintUtil {


	
	@SuppressWarnings("ResourceType")
	public static void toast(Context context, String content) {
		// makeToast casts the context to Activity, so only an Activity takes the custom path.
		if(context instanceof Activity){
			makeToast(context,content,Toast.LENGTH_SHORT);
		}else{
			Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 以自定义view的方式显示吐司
	 *
	 * @param context 上下文
	 * @param content 内容
	 * @param duration  toast显示的时间
	 */
	private static void makeToast(Context context, String content, int duration) {
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		View view = View.inflate(context, R.layout.toast_custom,null);
		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		// The text view's width is the value ActivityUtil.getScreenWidthMetrics returns and its
		// height is half of that, for example 1080 and 540.
		tvPrompt.setWidth(ActivityUtil.getScreenWidthMetrics((Activity)context));
		tvPrompt.setHeight(ActivityUtil.getScreenWidthMetrics((Activity)context)/2);
		tvPrompt.setText(content);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}

	@SuppressWarnings("ResourceType")
	public static void toastLong(Context context, String content) {
		if(context instanceof Activity){
			makeToast(context,content,Toast.LENGTH_LONG);
		}else{
			Toast.makeText(context,content,Toast.LENGTH_LONG).show();
		}
	}

}
