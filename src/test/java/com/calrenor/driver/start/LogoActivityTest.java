/*
 * Robolectric tests for the launch screen. They cover where it goes next (the guide on first use,
 * then login, or home once logged in), its stay of at least two seconds, and the dialog it shows
 * when offline. Intents are read from the application's queue through next(), which skips the
 * permission request intents the screen may start along the way.
 */
package com.calrenor.driver.start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;

import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoActivityTest extends ServerTest {

	/** The next started intent, past the location permission request. */
	private Intent next() {
		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
		return next;
	}

	private String nextScreen() {
		return next().getComponent().getClassName();
	}

	@Test
	public void firstUseOpensTheGuideAfterTwoSeconds() {
		// With the first-use flag set, the screen must go to the guide and clear the flag.
		SharedPrefUtil.setFirstUse(true);
		long start = SystemClock.uptimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(logo::isFinishing);
		// Uptime is read before the build and again after finishing, so the screen must have
		// stayed at least 2000 ms.
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertFalse(SharedPrefUtil.getFirstUse());
		assertEquals(SplashActivity.class.getName(), nextScreen());
	}

	@Test
	public void laterLaunchesOpenLoginOrHome() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(logo::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextScreen());
		// After login() the same launch must go to MainActivity instead of LoginActivity.
		login();
		logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(logo::isFinishing);
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void offlineAsksAndGoesOnOnceConnected() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later in the test.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Offline, building the screen shows a dialog at once; its right button opens the system
		// settings and closes the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		assertEquals(Settings.ACTION_SETTINGS, next().getAction());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(net);
		// The network is restored and a connectivity change is broadcast, after which the screen
		// must go on to login without any further click.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(logo::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextScreen());

		shadowOf(cm).setActiveNetworkInfo(null);
		logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The left button instead finishes the screen at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		assertTrue(logo.isFinishing());
	}
}
