/*
 * "More" menu screen. It shows the cached driver name and the phone number as returned by
 * StringUtil.changeMobileShow. Taps on the four rows are dispatched by view id: company info,
 * recommend and settings open their activities directly. The protocol row first requests the
 * agreement URL from "Index/law" and opens WebCommonActivity only once the response arrives.
 */
package com.calrenor.driver.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {
	/**
	 * tv_name and tv_phone are display-only; the other four are the clickable rows handled in
	 * onClick.
	 */
	private TextView tv_name, tv_phone, tv_com_info, tv_recommend,
			tv_protocal, tv_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_com_info = (TextView) findViewById(R.id.tv_com_info);
		tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		tv_protocal = (TextView) findViewById(R.id.tv_protocal);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
	}

	private void initListener() {
		// The activity itself is the listener, so every tap comes through onClick and is
		// dispatched by id.
		tv_com_info.setOnClickListener(this);
		tv_recommend.setOnClickListener(this);
		tv_protocal.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
	}

	private void initData() {
		TitleUtils.setCommonTitle(activityContext, getString(R.string.more),
				"", null);
		tv_name.setText(SharedPrefUtil.getDriverName());
		tv_phone.setText(StringUtil.changeMobileShow(SharedPrefUtil
				.getDriverMobile()));
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's own click handling runs before this dispatch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_protocal:
			getWebUrl();
			break;
		case R.id.tv_com_info:
			ActivityUtil.startActivity(activityContext,
					CompanyInfoActivity.class);
			break;
		case R.id.tv_recommend:
			ActivityUtil.startActivity(activityContext, RecommendActivity.class);
			break;
		case R.id.tv_setting:
			ActivityUtil.startActivity(activityContext, SettingActivity.class);
			break;
		default:
			break;
		}
	}

	// 获取用户协议URL
	private void getWebUrl() {
		String url = "Index/law";
		RequestParams params = new RequestParams();
		// type 2 is the same request ProtocalActivity sends.
		params.put("type", 2);
		HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(
				activityContext,null) {
			@Override
			public void onDataSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Intent intent=new Intent(activityContext, WebCommonActivity.class);
					// Removes every backslash from the returned string; for example "a\/b" becomes
					// "a/b".
					intent.putExtra("url", response.getString("data").replace("\\", ""));
					intent.putExtra("title", getString(R.string.protocal));
					// This activity stays open underneath, so Back returns to the menu.
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
