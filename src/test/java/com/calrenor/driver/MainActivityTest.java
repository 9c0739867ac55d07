/*
 * Logs in, opens the home screen and clicks each of its four entries, checking that each click
 * starts its own screen.
 */
package com.calrenor.driver;

import android.app.Activity;

import com.calrenor.driver.main.LocationActivity;
import com.calrenor.driver.main.NoticeActivity;
import com.calrenor.driver.main.OrderActivity;
import com.calrenor.driver.more.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

	@Test
	public void eachEntryOpensItsScreen() {
		// Stores a logged-in driver before the home screen is built.
		login();
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.ll_order, R.id.ll_notice, R.id.ll_map, R.id.ll_more };
		Class<?>[] screens = { OrderActivity.class, NoticeActivity.class, LocationActivity.class, MoreActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked only
			// against the activity it started.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
