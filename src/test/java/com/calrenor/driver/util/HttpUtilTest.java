/*
 * Robolectric tests of HttpUtil as seen through real screens: a signed request from
 * CompanyInfoActivity, a replaced token that leads back to login, and a login request sent while
 * the server is stopped. toasted() from LoginActivityTest also catches the app's custom toasts.
 */
package com.calrenor.driver.util;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.more.CompanyInfoActivity;
import com.calrenor.driver.start.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.calrenor.driver.start.LoginActivityTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpUtilTest extends ServerTest {

	@Test
	public void signedCallPassesAndAStaleTokenOpensLogin() {
		login();
		CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
		TextView name = info.findViewById(R.id.tv_company_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals(server.data().getJSONObject("company").getString("company_name"), name.getText().toString());

		// With the token replaced, the same request must end in the not-logged-in toast and a
		// start of LoginActivity instead of filled fields.
		SharedPrefUtil.setToken("stale-token");
		CompanyInfoActivity stale = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
		waitFor(() -> shadowOf(stale).peekNextStartedActivity() != null);
		assertTrue(toasted("未登录"));
		assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedRequestClosesTheLoadingDialogAndToasts() {
		// With the server stopped, the loading dialog shown on click must close once the request
		// fails, and a network-error toast must follow.
		server.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText("13800138001");
		((EditText) login.findViewById(R.id.et_plate_num)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> !loading.isShowing());
		assertTrue(toasted(login.getString(R.string.netErrorWaitAMoment)));
	}
}
