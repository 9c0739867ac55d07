/*
 * Process-wide Context, set in UpdateHelper.init and read by the update and download code.
 */
package com.qihoo.util;

import android.content.Context;

/**
 * 保存SDK使用的应用Context
 */
public class AppContext {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}
}
