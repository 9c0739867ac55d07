package com.calrenor.driver.start;

import android.content.Intent;

import com.calrenor.driver.ServerTest;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LogoActivityTest extends ServerTest {

	private String nextScreen() {
		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && next.getComponent() == null);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstUseOpensTheGuideAfterTwoSeconds() {
		SharedPrefUtil.setFirstUse(true);
		Robolectric.buildActivity(LogoActivity.class).setup();
		waitFor(() -> !SharedPrefUtil.getFirstUse());
		assertEquals(SplashActivity.class.getName(), nextScreen());
	}
}
