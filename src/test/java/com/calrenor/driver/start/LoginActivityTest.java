/*
 * Robolectric tests for the login screen: the rule that enables the button, a refused and a
 * successful login, offline handling, the terms link and the double-back exit. type() builds the
 * activity on its first call and reuses it for the rest of the test, so later calls overwrite the
 * fields in place. toasted() is public and static so HttpUtilTest can use it too, and it also
 * finds toasts that the app shows with its own view.
 */
package com.calrenor.driver.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {
	/**
	 * Built by type() on first use and null until then, so every test calls type() before touching
	 * it.
	 */
	private LoginActivity login;

	/** Whether a toast, plain or the app's own view, showed this text. */
	public static boolean toasted(String text) {
		// The app's own toasts carry their text in the tv_prompt TextView of their view, so each
		// shown toast with a view is searched there first. Plain-text toasts are left to
		// ShadowToast.showedToast.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			View v = t.getView();
			if (v != null && text.equals(((TextView) v.findViewById(R.id.tv_prompt)).getText().toString()))
				return true;
		}
		return ShadowToast.showedToast(text);
	}

	/** Opens login and types the phone and password; returns whether the button is enabled. */
	private boolean type(String phone, String pwd) {
		if (login == null)
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
		((EditText) login.findViewById(R.id.et_plate_num)).setText(pwd);
		// The result is the button's enabled state, read right after both fields have been set.
		return login.findViewById(R.id.bt_login).isEnabled();
	}

	@Test
	public void buttonNeedsElevenDigitPhoneAndSixCharPassword() {
		// 10 digits with a 6-character password keeps the button disabled; 11 digits enables it;
		// 11 digits with only 5 characters disables it again.
		assertFalse(type("1390013900", "abc123"));
		assertTrue(type("13900139002", "abc123"));
		assertFalse(type("13900139002", "abc12"));
	}

	@Test
	public void refusedLoginShowsTheServerMessageAndGoodLoginOpensHome() {
		// Driver and operator ids are emptied first, so the later asserts can only pass if the
		// successful login wrote them.
		SharedPrefUtil.setDriverId("");
		SharedPrefUtil.setOperatorId("");
		type("13900139002", "wrong1");
		login.findViewById(R.id.bt_login).performClick();
		// A wrong password must surface the server's own message as a toast and leave the driver
		// logged out.
		waitFor(() -> toasted("手机号或密码错误"));
		assertFalse(SharedPrefUtil.getIsLogined());

		type("13900139002", "abc12345");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(SharedPrefUtil::getIsLogined);
		// The stored token must equal the second driver entry's token in the server data; the
		// stored driver id is expected to be "2" and the operator id "1".
		JSONObject driver = server.data().getJSONArray("drivers").getJSONObject(1);
		assertEquals("2", SharedPrefUtil.getDriverId());
		assertEquals(driver.getString("token"), SharedPrefUtil.getToken());
		assertEquals("1", SharedPrefUtil.getOperatorId());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineLoginToasts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the toast must be there right after the click, with no waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		type("13900139002", "abc12345");
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(toasted(login.getString(R.string.pleaseCheckNet)));
	}

	@Test
	public void termsLinkOpensTheLawPage() {
		// Empty input is typed only so that type() builds the activity.
		type("", "");
		login.findViewById(R.id.tv_protocal).performClick();
		// peekNextStartedActivity leaves the intent on the queue, so getNextStartedActivity can
		// then read it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent web = shadowOf(login).getNextStartedActivity();
		assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "page/law_2.html", web.getStringExtra("url"));
	}

	@Test
	public void backTwiceExits() {
		type("", "");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the prompt toast; a second press sent at once finishes
		// the activity. How long the gap between presses may be is not tested.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(toasted(login.getString(R.string.onceMoreToExit)));
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(login.isFinishing());
	}
}
