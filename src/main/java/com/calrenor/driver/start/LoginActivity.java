/*
 * Driver login screen. Two text watchers set flagPhone and flagPwd, and the login button is
 * enabled only while both are true. A click posts the password, the mobile number and the push
 * registration ID to "Index/driverLogin". On success the driver, operator and token details are
 * saved in SharedPrefUtil, the user is marked as logged in, and MainActivity opens. The terms link
 * fetches a URL and shows it in WebCommonActivity. Two back presses within two seconds exit the
 * app.
 */
package com.calrenor.driver.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.model.LoginModel;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.ExitUtil;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private Button bt_login;
	private TextView tv_protocal;
	private EditText et_mobile;
	private EditText et_password;
	private boolean flagPhone;
	private boolean flagPwd;
	private long mExitTime;
	/**
	 * Last mobile number that passed validation. This value is sent at login, not the raw field
	 * text.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// The saved driver mobile is prefilled only when a saved operator mobile is non-blank.
		// Login stores both, so prefill happens after a first successful login.
		if (!StringUtil.isBlank(SharedPrefUtil.getOperatorMobile()))
			et_mobile.setText(SharedPrefUtil.getDriverMobile());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_protocal = (TextView) findViewById(R.id.tv_protocal);
		// The password field is the view with id et_plate_num.
		et_password = (EditText) findViewById(R.id.et_plate_num);

	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		bt_login.setOnClickListener(this);
		tv_protocal.setOnClickListener(this);
		et_mobile.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the text stops being valid, mobile keeps its previous value but flagPhone
				// turns false, so the button is disabled and the old value cannot be sent.
				if (s.length() == 11 && StringUtil.isPhoneNumber(s.toString())) {//当输入的手机号为11位时，并且是手机号时
					flagPhone = true;
					mobile = String.valueOf(s);
				} else {
					flagPhone = false;
				}
				updateLoginButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length check counts the raw text, spaces included. login() trims before
				// sending.
				if (s.length() >= 6) {//当输入的密码为6位以上时
					flagPwd = true;
				} else {
					flagPwd = false;
				}
				updateLoginButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {

			}
		});

	}

	/**
	 * 更新登陆按钮状态和颜色
	 */
	private void updateLoginButton() {
		// Both checks must pass at the same moment. Any edit to either field re-runs this method.
		if (flagPhone && flagPwd) {
			bt_login.setEnabled(true);
			bt_login.setBackgroundResource(R.drawable.selector_bt_common);
		} else {
			bt_login.setBackgroundResource(R.drawable.shape_checked_un);
			bt_login.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_login://登陆
				checkCode();
				break;
			case R.id.tv_protocal://使用条款
				getWebUrl();
				break;
			default:
				break;
		}
	}

	/**
	 * 使用条款的接口
	 */
	private void getWebUrl() {
		String url = "Index/law";
		RequestParams params = new RequestParams();
		params.put("type", 2);
		HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(activityContext, null) {
			@Override
			public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					Intent intent = new Intent(activityContext, WebCommonActivity.class);
					// Every backslash is removed from the returned string, so "a\/b" becomes "a/b"
					// before it is passed as the page URL.
					intent.putExtra("url", response.getString("data").replace("\\", ""));
					intent.putExtra("title", getString(R.string.protocal));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 登陆
	 */
	private void checkCode() {
		// Only delegates to login().
		login();
	}

	/**
	 * 登陆的接口
	 */
	private void login() {
		//判断网络是否可用
		if (!NetUtil.checkNetworkIfAvailable(activityContext)) {
			// Without a network no request is sent and only a toast is shown.
			PrintUtil.toast(activityContext, getString(R.string.pleaseCheckNet));//请检查网络
		} else {
			String pwd = et_password.getText().toString().trim();
			String url = "Index/driverLogin";
			RequestParams params = new RequestParams();
			params.put("passwd", pwd);//司机密码
			params.put("mobile", mobile);//手机号

			params.put("sign_type", 1);//标识固定为1:1表示android系统，2表示ios系统
			// The device's push registration ID is sent as "sign", with sign_type 1 marking
			// Android.
			params.put("sign", JPushInterface.getRegistrationID(activityContext));
			HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(activityContext, getString(R.string.nowLoding)) {
				@Override
				public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// If "data" is missing or parsing fails, the exception skips the remaining
						// saves and the navigation to MainActivity.
						LoginModel loginModel = JSON.parseObject(response.getJSONObject("data").toString(), LoginModel.class);
						SharedPrefUtil.setDriverId(loginModel.getDriver_id());
						SharedPrefUtil.setDriverName(loginModel.getDriver_name());
						SharedPrefUtil.setToken(loginModel.getToken());//登陆成功后获取Token

						SharedPrefUtil.setDriverMobile(mobile);
						// The operator phone is a fixed value, not taken from the response.
						SharedPrefUtil.setOperatorMobile("021-55500000");	//运营商电话
						SharedPrefUtil.setOperatorName(loginModel.getOperator_name());
						SharedPrefUtil.setOperatorId(loginModel.getOperator_id());
						// LogoActivity reads this flag on the next launch to skip the login
						// screen.
						SharedPrefUtil.setLogined(true);
						ActivityUtil.startActivity(activityContext, MainActivity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time. A second press within 2000 ms exits.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, getString(R.string.onceMoreToExit), Toast.LENGTH_SHORT).show();//再按一次退出程序
				mExitTime = System.currentTimeMillis();
			} else {
				finish();// 执行退出
				ExitUtil.getInstance().exit();// 执行退出
			}
			// The back key is always consumed here, so the default back handling never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}

}
