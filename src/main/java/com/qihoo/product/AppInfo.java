package com.qihoo.product;

import android.text.TextUtils;

import com.qihoo.util.Assertions;

import org.json.JSONObject;

public class AppInfo {
	public String appName = "";
	public String downloadUrl;
	public String logoUrl;
	public String apkMd5;
	public long size;//apk size.
	public String apkId;
	public long id;
	public boolean parseJson(JSONObject ret) {
		// "down_url" is preferred. "download_url" is used when that key is missing or empty.
		downloadUrl = ret.optString("down_url");
		if (TextUtils.isEmpty(downloadUrl)) {
			downloadUrl = ret.optString("download_url");
		}
		logoUrl = ret.optString("logo_url");
		apkMd5 = ret.optString("apk_md5");
		size = ret.optLong("size");
		apkId = ret.optString("apkid");
		id = ret.optLong("id");
		appName = ret.optString("name");
		return true;
	}

	/**
	 * Subclasses must override this. The base version trips the assertion and returns null.
	 */
	public String getDescription() {
		Assertions.assertTrue(false);
		return null;
	}
}
