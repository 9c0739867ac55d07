/*
 * Home page with four tiles. Each click opens its page through ActivityUtil.startActivity, which
 * adds the app's enter animation, and any other id does nothing.
 */
package com.calrenor.driver;

import android.os.Bundle;
import android.view.View;

import com.calrenor.driver.main.LocationActivity;
import com.calrenor.driver.main.NoticeActivity;
import com.calrenor.driver.main.OrderActivity;
import com.calrenor.driver.more.MoreActivity;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.TitleUtils;

/**
 * 首页：订单中心、车辆通知、地图定位、更多
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 首页没有返回键
		TitleUtils.setTitle(activityContext, getString(R.string.app_name));
		TitleUtils.hideCommonTitle(activityContext, true, true);
		// This page is the listener for all four tiles, and onClick routes on the view id.
		findViewById(R.id.ll_order).setOnClickListener(this);
		findViewById(R.id.ll_notice).setOnClickListener(this);
		findViewById(R.id.ll_map).setOnClickListener(this);
		findViewById(R.id.ll_more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Calls the base onClick first, as BaseActivity asks of subclasses; the base method is
		// empty.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_order:
			ActivityUtil.startActivity(activityContext, OrderActivity.class);
			break;
		case R.id.ll_notice:
			ActivityUtil.startActivity(activityContext, NoticeActivity.class);
			break;
		case R.id.ll_map:
			ActivityUtil.startActivity(activityContext, LocationActivity.class);
			break;
		case R.id.ll_more:
			ActivityUtil.startActivity(activityContext, MoreActivity.class);
			break;
		default:
			break;
		}
	}
}
