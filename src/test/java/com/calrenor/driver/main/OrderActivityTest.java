/*
 * Robolectric tests of the order list screen, which has radio-button tabs over order states above
 * a pull-to-refresh list. open logs in, starts the screen and waits for a first page of ten
 * orders. drag sends a down, move and up through dispatchTouchEvent, and close destroys the screen
 * after each test. The tests cover row contents, appending page 2, refreshing page 1, opening an
 * order's detail, switching tabs with OrderEvent while each tab keeps its pages, and pulls made
 * while offline.
 */
package com.calrenor.driver.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.eventbus.OrderEvent;
import com.calrenor.driver.model.OrderModel;
import com.calrenor.driver.view.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends ServerTest {
	private XListView lv;
	private ActivityController<OrderActivity> screen;

	private Activity open() {
		login();
		// Keeps the controller in screen so close can destroy it after the test.
		Activity a = (screen = Robolectric.buildActivity(OrderActivity.class).setup()).get();
		lv = a.findViewById(R.id.lv_common);
		// The server's first page holds ten orders.
		waitFor(() -> rows() == 10);
		return a;
	}

	/** Unregisters the screen from the app-wide event bus, which outlives the test. */
	@After
	public void close() {
		screen.destroy();
	}

	/** Order rows, without the pull header and the footer. */
	private int rows() {
		return lv.getCount() - 2;
	}

	private String id(int row) {
		// Position row + 1 skips the pull header, and getItemAtPosition yields the OrderModel.
		return ((OrderModel) lv.getItemAtPosition(row + 1)).getOrder_id();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String hint() {
		return text(lv.mFooterView, R.id.xlistview_footer_hint_textview);
	}

	private void drag(float fromY, float toY) {
		// The move and up come 50 and 100 ms after the down, on the uptime clock, so the list sees
		// an ordered gesture.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle(); // lays the header out at its dragged height
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pagedListShowsRowsAndOpensDetail() {
		Activity a = open();
		// Adapter position 1 is the first order row.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(a.getString(R.string.inportOrder), text(row, R.id.order_type));
		assertEquals(a.getString(R.string.receiveOrder), text(row, R.id.order_status));
		assertEquals("2024-06-10 08:30", text(row, R.id.appointment_time));
		assertEquals("上海市浦东新区外高桥港区五期码头", text(row, R.id.start_address));
		assertEquals("上海市嘉定区安亭镇墨玉路88号仓库", text(row, R.id.end_address));
		// pull up at the end of the list: page 2 (one order) is appended
		lv.setSelection(lv.getCount() - 1);
		// Waiting until the last row is visible ensures the scroll has been laid out, so the drag
		// counts as a pull-up at the end.
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(400, 100);
		waitFor(() -> rows() == 11);
		// Row index 10, the eleventh row, is the single order of page 2.
		assertEquals("1011", id(10));
		// pull down at the top: page 1 again
		lv.setSelection(0);
		waitFor(() -> lv.getFirstVisiblePosition() == 0);
		// A 600 pixel downward drag from the top refreshes page 1, which replaces both pages, so
		// 11 rows drop back to 10.
		drag(100, 700);
		waitFor(() -> rows() == 10);
		// Position 2 is the second order, 1002, because the header is at position 0.
		shadowOf(lv).performItemClick(2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("order_id"));
		assertEquals("2", detail.getStringExtra("order_status"));
		assertEquals("2", detail.getStringExtra("order_type"));
		// a first page that comes back empty empties the list
		for (Object o : server.data().getJSONArray("orders"))
			((JSONObject) o).put("driver_id", "2");
		drag(100, 700);
		waitFor(() -> rows() == 0);
	}

	@Test
	public void orderEventSwitchesTab() {
		Activity a = open();
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(400, 100);
		waitFor(() -> rows() == 11);
		// OrderEvent(3) checks rb1 and loads that tab. The wait checks both the count and the
		// first id, so rows left from the first tab cannot satisfy it.
		EventBusUtil.postEvent(new OrderEvent(3));
		assertTrue(((RadioButton) a.findViewById(R.id.rb1)).isChecked());
		waitFor(() -> rows() == 4 && id(0).equals("1012"));
		assertEquals(a.getString(R.string.hasGetCard), text(lv.getAdapter().getView(1, null, lv), R.id.order_status));
		assertEquals(a.getString(R.string.hasGetBox), text(lv.getAdapter().getView(2, null, lv), R.id.order_status));
		// OrderEvent(6) checks rb2, whose first order is 1016.
		EventBusUtil.postEvent(new OrderEvent(6));
		assertTrue(((RadioButton) a.findViewById(R.id.rb2)).isChecked());
		waitFor(() -> rows() == 4 && id(0).equals("1016"));
		// back on the first tab, its cached two pages stay and the next pull-up asks for page 3
		a.findViewById(R.id.rb0).performClick();
		// Going back to rb0 shows its two cached pages right away, with no wait.
		assertEquals(11, rows());
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		drag(400, 100);
		// Page 3 brings nothing here, so once the loading hint clears, the count is still 11.
		waitFor(() -> !hint().equals("正在加载…"));
		assertEquals(11, rows());
	}

	@Test
	public void offlinePullShowsNetworkToast() {
		Activity a = open();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// A pull-down while offline only toasts and keeps the ten rows.
		drag(100, 700);
		assertEquals(a.getString(R.string.pleaseCheckNet), toast());
		assertEquals(10, rows());
		// an offline pull-up skips no page: once online, the next one gets page 2
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		// This pull-up happens while still offline. The next one, once online, must still fetch
		// page 2, so the failed attempt does not advance the page.
		drag(400, 100);
		shadowOf(cm).setActiveNetworkInfo(net);
		drag(400, 100);
		waitFor(() -> rows() == 11);
		assertEquals("1011", id(10));
	}

}
