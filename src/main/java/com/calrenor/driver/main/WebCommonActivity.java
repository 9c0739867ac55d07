/*
 * Generic web page: the caller passes the title and the url as intent extras, and the page shows
 * the title in the common title bar and loads the url in its WebView.
 */
package com.calrenor.driver.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.util.TitleUtils;

/**
 * 通用网页：标题取 title，加载 url
 */
public class WebCommonActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_common);
		TitleUtils.setCommonTitle(activityContext, getIntent().getStringExtra("title"), "", null);
		webview = (WebView) findViewById(R.id.webview);
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
