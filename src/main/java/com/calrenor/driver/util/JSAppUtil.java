/*
 * Reads this app's PackageInfo with no extra flags and returns null if the lookup throws
 * NameNotFoundException, so callers must check for null.
 */
package com.calrenor.driver.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public class JSAppUtil {

	/**
	 * 本应用的包信息（versionName、packageName 等）
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
