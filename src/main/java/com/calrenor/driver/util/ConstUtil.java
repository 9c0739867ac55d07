/*
 * Holds app-wide constants: network-state codes 0 to 2, a debug switch, and the API base that
 * HttpUtil.post prefixes to request paths.
 */
package com.calrenor.driver.util;

public class ConstUtil {
	public final static int NETWORK_TYPE_DISCONNECTED = 0;
	public final static int NETWORK_TYPE_WIFI = 1; // wifi网络
	public final static int NETWORK_TYPE_MOBILE = 2; // Mobile网络
	public static final boolean isDebugMode=false;
	public static String BASE_URL = "https://www.app.example/api.php/";//总参数接口
	public static String BASE_WEB_URL = "https://www.app.example";
}
