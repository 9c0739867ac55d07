/*
 * Adds package name and version fields, read from JSON with empty or zero defaults for absent
 * keys; parseJson reports true whatever the parent returns.
 */
package com.qihoo.product;

import org.json.JSONObject;

public class BaseUpdateInfo extends AppInfo {
	public String packageName;
	public String versionName;
	public int versionCode;

	@Override
	public boolean parseJson(JSONObject json) {
		super.parseJson(json);
		packageName = json.optString("package_name");
		versionName = json.optString("version_name");
		versionCode = json.optInt("version_code");
		return true;
	}

	@Override
	public String getDescription() {
		return appName + " " + versionName;
	}
}
