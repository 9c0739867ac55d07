/*
 * Shows the company details for the logged-in driver. onCreate binds the text views and then, only
 * if a network is available, posts driver_id and token to "Driver/companyInfo". On success the
 * "data" object fills the views, and the move_type code becomes a goods-type label. With no
 * network the screen only shows a toast and the views keep their layout text.
 */
package com.calrenor.driver.more;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司信息
 *
 */
public class CompanyInfoActivity extends BaseActivity {
	private TextView tv_company_name, tv_company_addr, tv_com_tel, tv_header,
			tv_header_phone, tv_goods_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		initView();
		initData();
	}

	private void initView() {
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_addr = (TextView) findViewById(R.id.tv_company_addr);
		tv_com_tel = (TextView) findViewById(R.id.tv_com_tel);
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header_phone = (TextView) findViewById(R.id.tv_header_phone);
		tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
	}

	private void initData() {
		TitleUtils.setCommonTitle(activityContext,
				getString(R.string.companyInfo), "", null);
		// When there is no network, no request is sent and no retry is scheduled.
		if (!NetUtil.checkNetworkIfAvailable(activityContext)) {
			PrintUtil.toast(activityContext,
					getString(R.string.pleaseCheckNet));
		} else {
			String url = "Driver/companyInfo";
			RequestParams params = new RequestParams();
			params.put("driver_id", SharedPrefUtil.getDriverId());
			// token is sent as the constant 1.
			params.put("token", 1);
			HttpUtil.post(url, params,
					new JoyskimJsonHttpResponseHandler(activityContext,
							getString(R.string.nowLoding)) {

						@Override
						public void onDataSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							try {
								// A missing or non-object "data" throws here. The exception is
								// only logged, so the screen keeps its layout text.
								JSONObject data = response.getJSONObject("data");
								improveUi(data);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	private void improveUi(JSONObject data) {
		// Looks up the same six views that initView already bound, so the fields are simply
		// reassigned.
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_addr = (TextView) findViewById(R.id.tv_company_addr);
		tv_com_tel = (TextView) findViewById(R.id.tv_com_tel);
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header_phone = (TextView) findViewById(R.id.tv_header_phone);
		tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
		try {
			// The fields are filled in order. A missing key throws JSONException and stops the
			// remaining setText calls, leaving earlier fields filled and later ones untouched.
			tv_company_name.setText(data.getString("company_name"));
			tv_company_addr.setText(data.getString("company_address"));
			tv_com_tel.setText(data.getString("company_mobile"));
			tv_header.setText(data.getString("company_director"));
			tv_header_phone.setText(data.getString("leader_mobile"));
			// Default label. Any move_type other than "2", "3" or "4" (for example "7") shows the
			// common-goods text, the same as "1".
			String type = getString(R.string.commonGoods);
			switch (data.getString("move_type")) {
			case "1":
				type = getString(R.string.commonGoods);
				break;
			case "2":
				type = getString(R.string.specialGoods);
				break;
			case "3":
				type = getString(R.string.dangeGoods);
				break;
			case "4":
				type = getString(R.string.bulkGoods);
				break;
			}
			tv_goods_type.setText(type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
