/*
 * Feedback form. A counter updates on every text change. Submitting sends the trimmed text to
 * "Driver/feedBack" along with the driver id, the operator id and the current Unix time in
 * seconds. Blank text only raises a toast. On success a thank-you toast is shown and the screen
 * closes.
 */
package com.calrenor.driver.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.StringUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 意见
 * 
 */
public class SuggestActivity extends BaseActivity {
	private Button bt_submit;
	private EditText et_content;
	private TextView tv_num_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		// Unlike the other screens, the title is set here in initView.
		TitleUtils.setCommonTitle(this,
				getString(R.string.driverFeedback), "", null);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_num_hint = (TextView) findViewById(R.id.tv_num_hint);
	}

	/**
	 * Left empty; onCreate still calls it between initView and initListener.
	 */
	private void initData() {

	}

	private void initListener() {
		bt_submit.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: 25 characters show "25/140" plus the unit string. The 140 is only
				// displayed; this watcher does not cut the input.
				int len = s.length();
				tv_num_hint.setText(len + "/140"
						+ getString(R.string.numCharacter));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every click submits without checking the view id and without calling super.onClick; only
		// bt_submit is registered in this class.
		submit();
	}

	private void submit() {
		// The text is trimmed before the blank check, so the trimmed content is what gets sent.
		String content = et_content.getText().toString().trim();
		if (StringUtil.isBlank(content)) {
			PrintUtil.toast(activityContext,
					getString(R.string.inputYourSuggestion));
		} else {
			suggest(content);
		}
	}

	/**
	 * 意见反馈
	 */
	private void suggest(String content) {
		String url = "Driver/feedBack";
		RequestParams params = new RequestParams();
		params.put("driver_id", SharedPrefUtil.getDriverId());
		params.put("content", content);
		params.put("operator_id", SharedPrefUtil.getOperatorId());
		// Converts milliseconds to whole seconds by integer division; for example 12345678 ms
		// becomes 12345.
		params.put("add_time", System.currentTimeMillis() / 1000);
		params.put("token", 1);
		HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(
				activityContext,null) {
			@Override
			public void onDataSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					PrintUtil.toast(activityContext,
							getString(R.string.weHasReceiveYourSuggest));
					// Closes the form only after the server reports success; on failure the typed
					// text stays for another try.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
