/*
 * Wraps Android system services for network state and GPS, opens system settings screens with the
 * app's transition, and reads the current time from a web server's response header.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.calrenor.driver.R;

import java.net.URL;
import java.net.URLConnection;

public class NetUtil {

	/**
	 * 检查手机网络是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public static boolean checkNetworkIfAvailable(Context context) {
		// True only when there is an active network and it reports isAvailable; a missing
		// ConnectivityManager or no active network gives false.
		boolean netState = false;
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// 获取网络连接管理的对象
			NetworkInfo netWorkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (netWorkInfo != null) {
				// 判断当前网络是否已经连接
				if (netWorkInfo.isAvailable()) {
					netState = true;
				}
			}

		}
		return netState;
	}

	/**
	 * 获得手机网络状态
	 * @return (0:无网络,1:WIFI,2:移动网络)
	 */
	public static int getNetWorkType(Context context) {

		int networkType = ConstUtil.NETWORK_TYPE_DISCONNECTED;

		// The active network is looked up again after the check. Available Wi-Fi gives
		// NETWORK_TYPE_WIFI, and any other available type counts as mobile.
		if (checkNetworkIfAvailable(context)) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (ConnectivityManager.TYPE_WIFI == manager.getActiveNetworkInfo()
					.getType()) {
				// 判断为wifi
				networkType = ConstUtil.NETWORK_TYPE_WIFI;
			} else {
				networkType = ConstUtil.NETWORK_TYPE_MOBILE;
			}
		}
		return networkType;
	}

	/**
	 * 打开系统设置页面
	 */
	public static void openSystemSettings(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_SETTINGS);
		activity.startActivity(intent);
		// The transition override follows startActivity so that it applies to this launch.
		activity.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 判断gps是否可用
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager locManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位使能状态
		// Only the GPS provider is checked; network-based location is not considered.
		return locManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * GPS打开设置页面
	 */
	public static void setGps(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 返回网络的时间戳（毫秒）
	 * 
	 * @return
	 */
	public static long getNetTimeStamp() {
		// Android rejects network calls on the main thread, so this must run on a worker thread.
		// The result is the server's Date header in milliseconds, which URLConnection reports as 0
		// when the header is absent, and 0 also marks any failure.
		long timestamp = 0;
		try {
			URL url = new URL("http://www.bjtime.cn");
			URLConnection connection = url.openConnection();// 生成连接对象
			connection.connect(); // 发出连接
			timestamp = connection.getDate(); // 取得网站日期时间

		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}
}
