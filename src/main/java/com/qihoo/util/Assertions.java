/*
 * Small checks and debug logging: assertTrue only logs a failure, while checkState throws
 * IllegalStateException with the message.
 */
package com.qihoo.util;

import android.util.Log;

public class Assertions {
	public static void assertTrue(boolean condition) {
		if (!condition) {
			log("Assertions", "assertion failed");
		}
	}

	public static void checkState(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
