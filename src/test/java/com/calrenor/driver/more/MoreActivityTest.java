/*
 * Robolectric tests for the driver's More screen and the three screens it opens, run against the
 * local server that ServerTest provides. Each test builds its activity through the full setup and,
 * where a signed-in driver is needed, calls login() first. It then reads TextViews through text(),
 * or clicks an entry and reads the class of the started intent through opened(). Results that a
 * screen loads after setup are polled with waitFor rather than read at once. Company data is
 * edited in server.data() before the activity is built, so that the screen's first request already
 * sees the change.
 */
package com.calrenor.driver.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.main.WebCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends ServerTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the class name of the oldest unread started intent.
	 * getNextStartedActivity also takes that intent off the queue, so consecutive calls each read
	 * the intent of their own click, provided each click starts exactly one activity.
	 */
	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsDriverAndOpensEachEntry() {
		login();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("张建国", text(more, R.id.tv_name));
		// The phone number is shown masked: the first three and last four digits stay, and the
		// middle four become asterisks.
		assertEquals("138****8001", text(more, R.id.tv_phone));
		assertEquals(CompanyInfoActivity.class.getName(), opened(more, R.id.tv_com_info));
		assertEquals(RecommendActivity.class.getName(), opened(more, R.id.tv_recommend));
		assertEquals(SettingActivity.class.getName(), opened(more, R.id.tv_setting));
		// The terms entry's intent is polled for, not read right after the click as for the
		// entries above, because it is started later than the click.
		more.findViewById(R.id.tv_protocal).performClick();
		Intent[] web = new Intent[1];
		waitFor(() -> (web[0] = shadowOf(more).getNextStartedActivity()) != null);
		assertEquals(WebCommonActivity.class.getName(), web[0].getComponent().getClassName());
		// The url extra must be the server's base URL followed by the page path.
		assertEquals(server.baseUrl() + "page/law_2.html", web[0].getStringExtra("url"));
	}

	@Test
	public void companyInfoShowsTheServersFields() {
		login();
		// move_type is changed before the activity is built, so the first request returns it; with
		// "3" the goods type must show the dangerous-goods string.
		server.data().getJSONObject("company").put("move_type", "3");
		CompanyInfoActivity a = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
		// Only the goods type is awaited, and the other fields are asserted after it, so this
		// relies on all fields being filled in the same step.
		waitFor(() -> text(a, R.id.tv_goods_type).length() > 0);
		assertEquals("上海卡仑物流有限公司", text(a, R.id.tv_company_name));
		assertEquals("上海市浦东新区港城路1888号", text(a, R.id.tv_company_addr));
		assertEquals("021-55500000", text(a, R.id.tv_com_tel));
		assertEquals("赵卫东", text(a, R.id.tv_header));
		assertEquals("13818880000", text(a, R.id.tv_header_phone));
		assertEquals(a.getString(R.string.dangeGoods), text(a, R.id.tv_goods_type));
	}

	@Test
	public void companyInfoOfflineAsksForNetwork() {
		login();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the shadow ConnectivityManager report offline; the screen
		// must then toast and open no dialog, not even a loading one.
		shadowOf(cm).setActiveNetworkInfo(null);
		CompanyInfoActivity a = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
		assertEquals(a.getString(R.string.pleaseCheckNet), toast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void recommendSharesTheDownloadAddress() {
		// No login() here: the recommend screen must work without a signed-in driver.
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		String url = text(a, R.id.tv_url);
		assertTrue(url.startsWith("http://127.0.0.1:"));
		a.findViewById(R.id.bt_share).performClick();
		// Share goes through a chooser whose EXTRA_INTENT is a plain-text SEND carrying exactly
		// the URL shown on screen.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
