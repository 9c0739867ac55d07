/*
 * Exercises the address picker against the stub server: searching within the shown city, switching
 * city by event, posting the picked place and keeping it in history. The history test seeds the
 * database directly and checks order, de-duplication, the cap of ten and clearing. Picks are
 * observed through a Picked subscriber registered on the event bus around each selection.
 */
package com.calrenor.driver.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.entity.LocationEntity;
import com.calrenor.driver.eventbus.AddrEvent;
import com.calrenor.driver.eventbus.CitySelectEvent;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.sqlite.DBHistoryAddressContext;
import com.calrenor.driver.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChooseAddrActivityTest extends ServerTest {
	/**
	 * Found by the event bus through its onEventMainThread method; keeps the last posted place.
	 */
	public static class Picked {
		LocationEntity place;

		public void onEventMainThread(AddrEvent event) {
			place = event.getEntity();
		}
	}

	private final Picked picked = new Picked();
	private ChooseAddrActivity screen;
	private ListView history, found;

	private void open() {
		screen = Robolectric.buildActivity(ChooseAddrActivity.class).setup().get();
		history = screen.findViewById(R.id.lv_addr_his);
		found = screen.findViewById(R.id.lv_addr);
	}

	private String row(ListView list, int position) {
		return ((LocationEntity) list.getItemAtPosition(position)).getBuilding();
	}

	private String footer() {
		// Reads the history list's last row, which holds the empty-or-clear text rather than a
		// place.
		return ((TextView) history.getAdapter().getView(history.getCount() - 1, null, history).findViewById(R.id.tv_item)).getText().toString();
	}

	@Test
	public void searchesTheShownCityAndAPickIsPostedAndKept() {
		// Set before the screen opens, as the city label is expected to show it.
		SharedPrefUtil.setCity("北京市");
		EventBusUtil.registerEventBus(picked);
		open();
		assertEquals("北京市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("暂无搜索历史", footer());
		TextView keyword = screen.findViewById(R.id.et_addr);
		keyword.setText("北京");
		// The second edit replaces the first keyword; the list then holds one result for it.
		keyword.setText("北京西");
		waitFor(() -> found.getCount() > 0);
		assertEquals(1, found.getCount());
		assertEquals(View.GONE, history.getVisibility());
		// The event text joins a name and city id with a dash; the label shows the name alone.
		EventBusUtil.postEvent(new CitySelectEvent("上海-310100"));
		assertEquals("上海", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
		keyword.setText("站");
		waitFor(() -> found.getCount() == 3);
		assertEquals("上海站", row(found, 1));
		found.performItemClick(null, 1, 1);
		assertTrue(screen.isFinishing());
		// Unregistered before reading, so no later event changes the recorded place.
		EventBusUtil.unregisterEventBus(picked);
		assertEquals("上海站", picked.place.getBuilding());
		assertEquals("310100", picked.place.getCity_id());
		assertEquals("上海市静安区秣陵路303号", picked.place.getAddress());
		assertEquals(121.455704, picked.place.getLongitude(), 1e-9);
		open();
		// The pick was stored: three rows are the top row, the kept place and the footer.
		assertEquals(3, history.getCount());
		assertEquals("上海站", row(history, 1));
		assertEquals("清空搜索历史", footer());
	}

	@Test
	public void historyKeepsTheTenNewestFirstOnceEachAndCanBeCleared() {
		DBHistoryAddressContext db = new DBHistoryAddressContext(RuntimeEnvironment.getApplication());
		// Inserts twelve places, the last repeating the name 地点5 so it should replace the older
		// copy.
		for (int i = 0; i <= 11; i++) {
			LocationEntity place = new LocationEntity();
			place.setBuilding("地点" + (i == 11 ? 5 : i));
			place.setAddress("路" + i);
			place.setCity("上海市");
			place.setCity_id("310100");
			db.insert(place);
		}
		EventBusUtil.registerEventBus(picked);
		open();
		assertEquals(12, history.getCount());
		// Positions 0 and 11 are not places, so 1 to 10 hold the ten newest: the repeated 地点5
		// first, then 地点10 down to 地点1, with 地点0 dropped.
		assertEquals("地点5", row(history, 1));
		assertEquals("地点10", row(history, 2));
		assertEquals("地点1", row(history, 10));
		history.performItemClick(null, 2, 2);
		EventBusUtil.unregisterEventBus(picked);
		assertEquals("地点10", picked.place.getBuilding());
		assertTrue(screen.isFinishing());
		open();
		// Position 11 is the footer row, whose click clears the stored history.
		history.performItemClick(null, 11, 11);
		assertEquals(0, db.getHistoryAddressList().size());
		// Only the top row and footer remain, and the footer now shows the empty text.
		assertEquals(2, history.getCount());
		assertEquals("暂无搜索历史", footer());
	}
}
