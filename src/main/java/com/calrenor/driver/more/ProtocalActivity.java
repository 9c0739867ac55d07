/*
 * Opens the user agreement. As soon as it is created it sets its title, requests the agreement URL
 * from "Index/law" with type 2, opens WebCommonActivity with that URL and then finishes itself. If
 * the request fails, the screen stays open showing only its title.
 */
package com.calrenor.driver.more;

import android.content.Intent;
import android.os.Bundle;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户协议
 *
 */
public class ProtocalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the web layout, but this activity loads nothing into it; only the title is set.
		setContentView(R.layout.activity_web_common);
		initData();
		getWebUrl();
	}

	//获取用户协议URL
	private void getWebUrl() {
		String url = "Index/law";
		RequestParams params = new RequestParams();
		params.put("type", 2);
		HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(
				activityContext,null) {
			@Override
			public void onDataSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Intent intent=new Intent(activityContext, WebCommonActivity.class);
					// All backslashes are stripped from the returned URL before it is passed on.
					intent.putExtra("url", response.getString("data").replace("\\", ""));
					intent.putExtra("title", getString(R.string.userProtocal));
					startActivity(intent);
					// Finishing here means Back from the web page skips this empty screen.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		TitleUtils.setCommonTitle(activityContext,
				getString(R.string.userProtocal), "", null);
	}
}
