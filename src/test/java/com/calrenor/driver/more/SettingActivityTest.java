/*
 * Robolectric tests for the settings screen: the version label, the feedback and about entries,
 * logout through a two-button confirm dialog, and an app update checked against the test server.
 * next() polls for the next started intent. checkForUpdate() clicks the update entry and waits
 * until a new dialog appears. update() confirms that dialog and waits for an UpdateEngine log line
 * about download progress before reading the install intent. The update tests edit the first apps
 * entry in server.data() to steer what the server offers and serves.
 */
package com.calrenor.driver.more;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.main.WebCommonActivity;
import com.calrenor.driver.start.LoginActivity;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends ServerTest {

	/**
	 * Polls until the activity has started an intent, then returns it, taking it off Robolectric's
	 * queue. The one-element array lets the lambda store the result, since a lambda may only
	 * capture effectively final locals.
	 */
	private static Intent next(android.app.Activity a) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	@Test
	public void showsVersionOpensPagesAndLogsOutAfterConfirm() {
		login();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
		a.findViewById(R.id.tv_feedback).performClick();
		assertEquals(SuggestActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.tv_about).performClick();
		Intent web = next(a);
		assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "page/about.html", web.getStringExtra("url"));

		a.findViewById(R.id.bt_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The left button cancels: the dialog closes and the driver stays logged in. A fresh
		// confirm's right button then logs out and opens login.
		confirm.findViewById(R.id.dialog_btn_left).performClick();
		assertFalse(confirm.isShowing());
		assertTrue(SharedPrefUtil.getIsLogined());
		a.findViewById(R.id.bt_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		assertFalse(SharedPrefUtil.getIsLogined());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}

	private AlertDialog checkForUpdate(SettingActivity a) {
		// The dialog shown before the click is remembered, so the wait ends only when a different
		// dialog appears, not on one left from an earlier step.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.tv_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Intent update(AlertDialog dialog) {
		Application app = RuntimeEnvironment.getApplication();
		// The install intent is read from the application's queue, not the activity's, and only
		// after UpdateEngine has logged a download change; null means no install was started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("UpdateEngine").stream().anyMatch(l -> l.msg.startsWith("onDownloadChange")));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void checkForUpdateDownloadsAndInstalls() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		AlertDialog dialog = checkForUpdate(a);
		// The dialog title must name the newer version the server offers.
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1.0"));
		Intent install = update(dialog);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points at must be 256 * 1024 = 262144 bytes long.
		assertEquals(256 * 1024, new File(install.getData().getPath()).length());
	}

	@Test
	public void upToDateIsToldAndABadDownloadIsNotInstalled() {
		JSONObject app = server.data().getJSONArray("apps").getJSONObject(0);
		// With version_code 1 the check must end in the up-to-date toast rather than an update
		// dialog.
		app.put("version_code", 1);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.tv_update).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The file served changes after the query: its md5 no longer matches.
		app.put("version_code", 3);
		AlertDialog dialog = checkForUpdate(a);
		app.put("version_code", 4);
		assertNull(update(dialog));
	}
}
