package com.qihoo.product;

import org.json.JSONObject;

public class BaseUpdateInfo extends AppInfo {
	public String packageName;
	public String versionName;
	public int versionCode;

	@Override
	public boolean parseJson(JSONObject ret) {
		super.parseJson(ret);
		packageName = ret.optString("package_name");
		versionName = ret.optString("version_name");
		versionCode = ret.optInt("version_code");
		return true;
	}

	@Override
	public String getDescription() {
		return appName + " " + versionName;
	}
}
