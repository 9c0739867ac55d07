/*
 * Base app record filled from a JSON object. parseJson sets each field with org.json opt getters,
 * so missing keys leave empty strings or zero rather than failing.
 */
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
	public boolean parseJson(JSONObject json) {
		downloadUrl = json.optString("down_url");
		// Falls back to the download_url key when down_url is missing or empty.
		if (TextUtils.isEmpty(downloadUrl)) {
			downloadUrl = json.optString("download_url");
		}
		logoUrl = json.optString("logo_url");
		apkMd5 = json.optString("apk_md5");
		size = json.optLong("size");
		apkId = json.optString("apkid");
		id = json.optLong("id");
		appName = json.optString("name");
		return true;
	}

	public String getDescription() {
		Assertions.assertTrue(false);
		return null;
	}
}
