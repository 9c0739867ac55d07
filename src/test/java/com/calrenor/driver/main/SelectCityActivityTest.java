/*
 * Robolectric tests of the city picker. Picked is subscribed to the app-wide event bus to capture
 * the CitySelectEvent the screen posts. Before each test the stored city is set to 宁波市 and the
 * screen is opened; after each test the subscriber is unregistered. The tests check the sorted
 * list with its letter rows, jumping through the side bar, filtering, and picking either a row or
 * the located-city row.
 */
package com.calrenor.driver.main;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.eventbus.CitySelectEvent;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.main.city.CityEntity;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectCityActivityTest extends ServerTest {
	/**
	 * An event bus subscriber that keeps the last picked city string.
	 */
	public static class Picked {
		String city;

		public void onEventMainThread(CitySelectEvent event) {
			city = event.getCity();
		}
	}

	private final Picked picked = new Picked();
	private SelectCityActivity screen;
	private ListView list;

	@Before
	public void open() {
		SharedPrefUtil.setCity("宁波市");
		EventBusUtil.registerEventBus(picked);
		screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		list = screen.findViewById(R.id.pslv);
	}

	@After
	public void close() {
		EventBusUtil.unregisterEventBus(picked);
	}

	private CityEntity row(int position) {
		return (CityEntity) list.getItemAtPosition(position);
	}

	@Test
	public void sortedCitiesWithLettersJumpFilterAndPick() {
		// 82 rows, counting the letter header rows.
		assertEquals(82, list.getCount());
		String letter = "", last = "";
		for (int i = 0; i < list.getCount(); i++) {
			// Type 1 marks a letter header. Every row after one must have a pinyin starting with
			// that lowercased letter, and pinyins must never decrease.
			if (row(i).getType() == 1)
				letter = row(i).getName().toLowerCase();
			assertTrue(row(i).getPinyin().startsWith(letter) && row(i).getPinyin().compareTo(last) >= 0);
			last = row(i).getPinyin();
		}
		View bar = screen.findViewById(R.id.sideBar1);
		// Touches the side bar at 3.5/23 of its height, the middle of the fourth of 23 equal
		// slots, after which the list must start at the C header.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 23, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C", row(list.getFirstVisiblePosition()).getName());
		TextView filter = screen.findViewById(R.id.editText1);
		filter.setText("xiamen");
		// Filtering by pinyin leaves one row and hides the side bar.
		assertEquals(1, list.getCount());
		assertEquals(View.GONE, bar.getVisibility());
		filter.setText("上");
		assertEquals("上海", row(0).getName());
		list.performItemClick(null, 0, 0);
		// The posted city is the name and code joined with a hyphen.
		assertEquals("上海-310100", picked.city);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theLocatedCityRowPicksTheLocatedCity() {
		TextView located = screen.findViewById(R.id.tv_show_location_city);
		assertEquals("当前定位：宁波市", located.getText().toString());
		located.performClick();
		assertEquals("宁波市-330200", picked.city);
		assertTrue(screen.isFinishing());
	}
}
