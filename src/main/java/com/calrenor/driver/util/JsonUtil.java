/*
 * Helpers for reading a JSON response's status and for showing its message.
 */
package com.calrenor.driver.util;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Success means a "status" value of "1" or "2"; a missing key or a null object is caught and
	 * gives false.
	 */
	public static boolean isSuccess(JSONObject object){
		try {
			return "1".equals(object.getString("status")) || "2".equals(object.getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void toastWrongMsg(Context context,JSONObject object)throws Exception{
		// A missing "msg" key throws to the caller.
		Toast.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();
	}
}
