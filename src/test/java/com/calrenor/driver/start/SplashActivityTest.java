/*
 * Robolectric test of the guide pages: on each page only that page's dot is enabled, and the
 * button shows only on the last page, where a click opens login and finishes the guide.
 */
package com.calrenor.driver.start;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTest {

	@Test
	public void dotsFollowThePagesAndTheLastPageOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = splash.findViewById(R.id.guidePagerId);
		ViewGroup dots = splash.findViewById(R.id.point_group);
		View button = splash.findViewById(R.id.button1);
		assertEquals(3, pager.getAdapter().getCount());
		// Pages are visited in the order 0, 1, 2, 0, 2, so the dots and the button must follow
		// backward jumps and skipped pages, not just forward steps.
		for (int page : new int[] {0, 1, 2, 0, 2}) {
			pager.setCurrentItem(page);
			for (int i = 0; i < 3; i++)
				assertEquals(i == page, dots.getChildAt(i).isEnabled());
			assertEquals(page == 2, button.getVisibility() == View.VISIBLE);
		}
		button.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
