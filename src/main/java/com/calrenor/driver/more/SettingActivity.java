/*
 * Settings screen. It shows the app version name and handles four entries by view id: check for
 * updates through UpdateHelper, about-us (fetches a URL, then opens WebCommonActivity), feedback
 * (opens SuggestActivity) and logout. Logout opens a confirmation dialog with this activity as its
 * listener. The dialog's buttons, dialog_btn_left and dialog_btn_right, therefore arrive in the
 * same onClick.
 */
package com.calrenor.driver.more;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.start.LoginActivity;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.JSAppUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;
import com.qihoo.updatesdk.lib.UpdateHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity {

	private TextView tv_about, tv_feedback, tv_update, tv_new, tv_version;
	private Button bt_exit;
	/**
	 * Holds the confirmation dialog. It is assigned only in the bt_exit case, which the two
	 * dialog-button cases rely on.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_update = (TextView) findViewById(R.id.tv_update);
		bt_exit = (Button) findViewById(R.id.bt_exit);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	private void initListener() {
		bt_exit.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 检查更新
		case R.id.tv_update:
			update();
			break;
		// 关于我们
		case R.id.tv_about:
			getWebUrl();
			break;
		// 意见反馈
		case R.id.tv_feedback:
			ActivityUtil.startActivity(activityContext, SuggestActivity.class);
			break;
		// 退出登录
		case R.id.bt_exit:
			// Passing this as the listener routes the dialog's button taps back into this onClick.
			dialog = DialogUtil.dialog2(activityContext, "",
					getString(R.string.cancel), getString(R.string.btn_ok),
					getString(R.string.confirmToLogout), false, this);
			break;
		case R.id.dialog_btn_left:
			dialog.cancel();
			break;
		case R.id.dialog_btn_right:
			// Closes the dialog before logging out.
			dialog.cancel();
			exit();
			break;
		default:
			break;
		}
	}

	private void getWebUrl() {
		String url = "User/aboutUs";
		RequestParams params = new RequestParams();
		// Sends the cached driver id with the constant token 1.
		params.put("driver_id", SharedPrefUtil.getDriverId());
		params.put("token", 1);
		HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(
				activityContext,null) {
			@Override
			public void onDataSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					Intent intent=new Intent(activityContext, WebCommonActivity.class);
					// Strips backslashes from the URL, as the other web-page requests do.
					intent.putExtra("url", response.getString("data").replace("\\", ""));
					intent.putExtra("title", getString(R.string.aboutUs));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void update() {
		// Initialises the update helper with a colour on every tap before asking for a manual
		// check.
		UpdateHelper.getInstance().init(getApplicationContext(),
				Color.parseColor("#242156"));
		// The app's own package name identifies which package the update check is for.
		UpdateHelper.getInstance().manualUpdate(
				JSAppUtil.getPackageInfo(activityContext).packageName);
	}

	/**
	 * 退出登录
	 */
	private void exit() {
		// Only the logged-in flag is changed, then LoginActivity is started; this activity is not
		// finished here.
		SharedPrefUtil.setLogined(false);
		ActivityUtil.startActivity(activityContext, LoginActivity.class);
	}

	private void initData() {
		TitleUtils.setCommonTitle(activityContext, getString(R.string.settings),
				"", null);
		// The version shown comes from the installed package info.
		String versionName = JSAppUtil.getPackageInfo(activityContext).versionName;
		tv_version.setText(versionName);
	}
}
