/*
 * Robolectric tests for the damage question screen, opened for order 1016 after login. Answering
 * no starts the order list and finishes the screen. Answering yes starts the photo screen for the
 * same order and leaves the damage screen open.
 */
package com.calrenor.driver.main;

import android.app.Activity;
import android.content.Intent;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DamageActivityTest extends ServerTest {

	/**
	 * Logs in first, then runs the activity through its full create, start and resume setup with
	 * order_id 1016 in the intent.
	 */
	private Activity open() {
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DamageActivity.class).putExtra("order_id", "1016");
		return Robolectric.buildActivity(DamageActivity.class, i).setup().get();
	}

	@Test
	public void noDamageGoesToOrders() {
		Activity a = open();
		a.findViewById(R.id.ll_no).performClick();
		assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void damageGoesToPhotosOfTheOrder() {
		Activity a = open();
		a.findViewById(R.id.ll_yes).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TakephotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1016", next.getStringExtra("order_id"));
		assertFalse(a.isFinishing());
	}
}
