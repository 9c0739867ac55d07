/*
 * One test that the generic web screen shows the title extra in its title bar and loads the url
 * extra into its WebView, with a page address from the test server.
 */
package com.calrenor.driver.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebCommonActivityTest extends ServerTest {

	@Test
	public void showsTheUrlUnderTheTitle() {
		String url = server.baseUrl() + "page/about.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class)
				.putExtra("url", url).putExtra("title", "关于我们");
		Activity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
		assertEquals("关于我们", ((TextView) web.findViewById(R.id.title_tv_title)).getText());
		// The WebView shadow only records the last loaded URL, so the check does not depend on the
		// page's content.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
