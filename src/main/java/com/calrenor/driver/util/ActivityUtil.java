/*
 * Static helpers for opening pages with a shared animation, reading the screen width and showing
 * or hiding the soft keyboard.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calrenor.driver.R;

/**
 * 页面跳转、屏幕宽度与软键盘工具类
 */
public class ActivityUtil {

	/**
	 * 打开页面，带进入动画
	 */
	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// Called right after startActivity to replace the default transition with the app's enter
		// and exit animations.
		activity.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidthMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width of the default display in its current orientation.
		return dm.widthPixels;
	}

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hindSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so it hides the keyboard for whichever view in this
		// window has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
