/*
 * Base page for the app: on create it points activityContext at itself and registers with
 * ExitUtil, and on destroy it unregisters, so ExitUtil's list holds the pages that are created and
 * not yet destroyed.
 */
package com.calrenor.driver;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calrenor.driver.util.ExitUtil;

/**
 * 所有页面的基类：activityContext 指向页面自身，页面存活期间登记在 ExitUtil 中。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Activity activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		ExitUtil.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here keeps a later ExitUtil.exit() from finishing this page again.
		ExitUtil.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 子类先调用 super.onClick(v)，再处理自己的控件。
	 */
	@Override
	public void onClick(View v) {
	}
}
