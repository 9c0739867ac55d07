/*
 * Stand-in for the JPush SDK's entry point: no push service here; init makes a registration id
 * once and getRegistrationID gives it (empty before init).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
	private static String registrationId = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
		}
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}
}
