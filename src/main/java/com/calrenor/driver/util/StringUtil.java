/*
 * Static checks for blank strings and phone numbers, plus a phone mask.
 */
package com.calrenor.driver.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null、空串或只有空格时为true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为11位大陆手机号
	 */
	public static boolean isPhoneNumber(String str) {
		// matches needs the whole string: 1, then 3 to 9, then nine digits.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * 手机号中间四位显示为*，如 13812345678 → 138****5678；不足11位原样返回
	 */
	public static String changeMobileShow(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		// Keeps chars 0 to 2 and from index 7 on, so longer input also keeps its tail.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}
}
