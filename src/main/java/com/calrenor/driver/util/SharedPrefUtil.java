/*
 * Stores the driver app's session and profile values in one private SharedPreferences file that is
 * opened once from the application instance. The values are a first-use flag, a login flag, the
 * driver's and the dispatcher's mobile, id and name, a token, a city and a city id. Each setter
 * writes one key and calls commit(), which writes synchronously on the calling thread. Each getter
 * reads the same key with a default. Setters and getters repeat each key as a string literal, so
 * renaming the key on one side alone breaks the pair.
 */
package com.calrenor.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrenor.driver.BaseApplication;

/**
 * SharedPreferences工具类
 */
public class SharedPrefUtil {

	/**
	 * Initialized the first time the class is used, so BaseApplication.getInstance() must already
	 * return the application by then; MODE_PRIVATE keeps the file readable by this app only.
	 */
	private static final SharedPreferences prefs = BaseApplication.getInstance()
			.getSharedPreferences("jika", Context.MODE_PRIVATE);

	/**
	 * 是够首次使用
	 * 
	 * @param isFirstUse
	 */
	public static void setFirstUse(boolean isFirstUse) {
		// commit() blocks until the write finishes and returns whether it succeeded; this setter
		// and every other setter here ignore that result.
		prefs.edit().putBoolean("isFirstUse", isFirstUse).commit();
	}

	/**
	 * 判断是否首次使用
	 * 
	 * @return
	 */
	public static boolean getFirstUse() {
		// Defaults to true when the key was never written, so a fresh install reads as first use.
		return prefs.getBoolean("isFirstUse", true);
	}

	/**
	 * 是否登录
	 */
	public static void setLogined(boolean isLogined) {
		prefs.edit().putBoolean("is_logined", isLogined).commit();
	}

	/**
	 * 判断是否登录
	 */
	public static boolean getIsLogined() {
		// Defaults to false, so a fresh install reads as logged out.
		return prefs.getBoolean("is_logined", false);
	}

	/**
	 * 获取司机 手机号
	 * 
	 * @return
	 */
	public static String getDriverMobile() {
		// Unset string keys come back as "" rather than null, so an empty result means nothing is
		// stored unless "" itself was saved.
		return prefs.getString("driver_mobile", "");
	}

	/**
	 * 设置 司机手机号
	 * 
	 * @param driver_mobile
	 */
	public static void setDriverMobile(String driver_mobile) {
		prefs.edit().putString("driver_mobile", driver_mobile).commit();
	}

	/**
	 * 获取司机id
	 * 
	 * @return
	 */
	public static String getDriverId() {
		return prefs.getString("driver_id", "");
	}

	/**
	 * 设置司机id
	 * 
	 * @param driver_id
	 */
	public static void setDriverId(String driver_id) {
		prefs.edit().putString("driver_id", driver_id).commit();
	}

	/**
	 * 获取司机名字
	 * 
	 * @return
	 */
	public static String getDriverName() {
		return prefs.getString("driver_name", "");
	}

	/**
	 * 设置司机名字
	 * 
	 * @param driver_name
	 */
	public static void setDriverName(String driver_name) {
		prefs.edit().putString("driver_name", driver_name).commit();
	}

    /**
     * 获取调度员 手机号
     *
     * @return
     */
    public static String getOperatorMobile() {
        return prefs.getString("operator_mobile", "");
    }

    /**
     * 设置调度员手机号
     *
     * @param operator_mobile
     */
    public static void setOperatorMobile(String operator_mobile) {
        prefs.edit().putString("operator_mobile", operator_mobile).commit();
    }

    /**
     * 获取调度人名字
     *
     * @return
     */
    public static String getOperatorName() {
        return prefs.getString("operator_name", "");
    }

    /**
     * 设置调度人名字
     *
     * @param operator_name
     */
    public static void setOperatorName(String operator_name) {
        prefs.edit().putString("operator_name", operator_name).commit();
    }

    /**
     * 获取调度Id
     *
     * @return
     */
    public static String getOperatorId() {
        return prefs.getString("operator_id", "");
    }

    /**
     * 设置调度人Id
     *
     * @param operator_id
     */
    public static void setOperatorId(String operator_id) {
        prefs.edit().putString("operator_id", operator_id).commit();
    }

	/**
	 * 记录最新的 token
	 * @param token
     */
	public static void setToken(String token) {
		// In SharedPreferences, putString with a null value removes the key, so setToken(null)
		// makes getToken() return "" again.
		prefs.edit().putString("token", token).commit();
	}

	/**
	 * 获取token
	 *
	 * @return
	 */
	public static String getToken() {
		return prefs.getString("token", "");
	}

	/**
	 * 记录当前所在城市
	 * @param city
     */
	public static void setCity(String city) {
		prefs.edit().putString("city", city).commit();
	}

	/**
	 * 获取当前所在城市
	 *
	 * @return
	 */
	public static String getCity() {
		return prefs.getString("city", "");
	}

	/**
	 * 记录城市id
	 * @param cityId
     */
	public static void setCityId(String cityId) {
		prefs.edit().putString("cityId", cityId).commit();
	}

	/**
	 * 获取所在城市id
	 *
	 * @return
	 */
	public static String getCityId() {
		return prefs.getString("cityId", "");
	}

}
