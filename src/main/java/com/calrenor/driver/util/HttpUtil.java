/*
 * Sends API POSTs through one shared AsyncHttpClient. post prefixes ConstUtil.BASE_URL to the
 * path. When the params contain a token entry, post replaces its value with an MD5 signature built
 * from the driver id, a timestamp in seconds and the stored token, and adds that timestamp as
 * time_stamp.
 */
package com.calrenor.driver.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class HttpUtil {

	private static AsyncHttpClient httpClient; // 异步请求客户端

	/**
	 * Milliseconds, so both timeouts are 10 s.
	 */
	private static int time = 10 * 1000;

	/**
	 * Created on first use and then reused, so its timeouts apply to every later request.
	 */
	private static AsyncHttpClient getInstance() {// 整个应用程序公用一个httpClient
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setConnectTimeout(time);// 连接超时，连接建立时间
			httpClient.setTimeout(time);// 响应超时，socket
		}
		return httpClient;
	}

	/**
	 * Post请求
	 *
	 * @param urlSuffix 地址后缀
	 */
	public static void post(String urlSuffix, RequestParams params, ResponseHandlerInterface responseHandler) {
		// Only the presence of token matters: the caller's value is dropped and the signature uses
		// SharedPrefUtil's token.
		if (params.has("token")) {
			params.remove("token");
			//文本参数
			String strParams = "";
			//时间戳
			String strTimeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
			// 签名原文格式: driver_id:<id>time_stamp:<秒>token:<token>
			String strdriverID = SharedPrefUtil.getDriverId();
			strParams += "driver_id:" + strdriverID;
			strParams += "time_stamp:" + strTimeStamp;
			strParams += "token:" + SharedPrefUtil.getToken();
			String sign = createSignKey(strParams);
			params.put("time_stamp", strTimeStamp);
			params.put("token", sign);
		}
		getInstance().post(ConstUtil.BASE_URL + urlSuffix, params, responseHandler);
	}

	/**
	 * 签名生成算法(MD5)
	 *
	 * @return
	 */
	private static String createSignKey(String strParams) {
		// If encoding fails, an empty signature is sent.
		String result = "";
		try {
			result = MD5.getMessageDigest(strParams.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			result = "";
		}
		return result;
	}

}
