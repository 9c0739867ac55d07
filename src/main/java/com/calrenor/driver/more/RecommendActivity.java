/*
 * Shows the app's web link and shares it: tapping the share button sends the shown text as plain
 * text through the system chooser.
 */
package com.calrenor.driver.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.util.ConstUtil;
import com.calrenor.driver.util.TitleUtils;

/**
 * 推荐给好友
 */
public class RecommendActivity extends BaseActivity {
	private TextView tv_url;
	private Button bt_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		TitleUtils.setCommonTitle(activityContext, getString(R.string.recommend), "", null);
		tv_url = (TextView) findViewById(R.id.tv_url);
		bt_share = (Button) findViewById(R.id.bt_share);
		// 应用的下载地址
		tv_url.setText(ConstUtil.BASE_WEB_URL);
		bt_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Shares what the TextView shows, which onCreate set to ConstUtil.BASE_WEB_URL.
			intent.putExtra(Intent.EXTRA_TEXT, tv_url.getText().toString());
			// The chooser, titled with the share string, lists the apps that accept text/plain.
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
			break;
		default:
			break;
		}
	}
}
