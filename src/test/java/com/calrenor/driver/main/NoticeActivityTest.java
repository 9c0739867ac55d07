/*
 * Robolectric tests of the notice list, a pull-to-refresh list whose adapter wraps the notice rows
 * with a pull header and a footer. The helpers open the screen after login, count rows without
 * those two views, read a row's title and feed raw touch sequences to the list. The tests cover
 * grey read notices, opening a notice in the web screen, loading the next page by pulling up
 * (including while offline), refreshing by pulling down, and extra header views that are added
 * only once.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeActivityTest extends ServerTest {
	private ActivityController<NoticeActivity> notices;
	private XListView list;
	private TextView hint;

	private void open() {
		login();
		notices = Robolectric.buildActivity(NoticeActivity.class).setup();
		list = notices.get().findViewById(R.id.lv_common);
		// The footer's hint text is where the list reports its loading state.
		hint = list.mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	private int rows() {
		// Subtracts the pull header and the footer that the wrapping adapter counts, so ten
		// notices give a count of 12.
		return list.getAdapter().getCount() - 2;
	}

	private TextView title(int row) {
		// Adapter position row + 1 skips the pull header.
		return list.getAdapter().getView(row + 1, null, list).findViewById(R.id.tv_item_lable);
	}

	private void drag(float fromY, float toY) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Idling before each event lets the layout from the previous event settle, so the
			// heights the list reads are current.
			shadowOf(Looper.getMainLooper()).idle();
			// Every event has time 0 and x 10, and only DOWN uses fromY, so drag(400, 100) is a
			// 300 pixel upward pull.
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
		}
	}

	@Test
	public void readNoticesAreGreyAndATapOpensAndReadsTheNotice() {
		open();
		// The server's seed data gives this driver four notices.
		waitFor(() -> rows() == 4);
		int grey = notices.get().getResources().getColor(R.color.text_hint);
		assertEquals("关于外高桥港区夜间进港时间...", title(0).getText());
		assertNotEquals(grey, title(0).getCurrentTextColor());
		assertEquals(grey, title(2).getCurrentTextColor());
		// Position 1 is the first notice, just after the header.
		list.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(notices.get()).peekNextStartedActivity() != null);
		Intent web = shadowOf(notices.get()).getNextStartedActivity();
		assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "page/notice_1.html", web.getStringExtra("url"));
		assertEquals("通知详情", web.getStringExtra("title"));
		// Pausing and resuming reloads the list, and the opened notice then shows grey as read.
		notices.pause().resume();
		waitFor(() -> title(0).getCurrentTextColor() == grey);
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownTheFirst() {
		// Appends notices 6 to 20 to the server data, enough for a full first page of ten and a
		// second page that brings the list to 19.
		for (int i = 6; i <= 20; i++)
			server.data().getJSONArray("messages").add(JSON.parseObject("{message_id:'" + i + "',driver_id:'1',title:'通知" + i + "',create_time:'2024-05-01 08:00:00',status:'1'}"));
		open();
		waitFor(() -> rows() == 10);
		// Selecting the last item makes the next upward drag a pull-up at the end of the list.
		list.setSelection(list.getCount() - 1);
		// offline the pull-up asks for nothing, and the next one still gets page 2
		ConnectivityManager cm = notices.get().getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(400, 100);
		assertEquals(notices.get().getString(R.string.pleaseCheckNet), toast());
		shadowOf(cm).setActiveNetworkInfo(net);
		drag(400, 100);
		// The loading hint is checked right after the drag, before the page arrives.
		assertEquals("正在加载…", hint.getText());
		waitFor(() -> rows() == 19);
		assertEquals("通知12", title(10).getText());
		assertEquals("拉动即可加载", hint.getText());
		// pull down at the top: the header's hint, then release, then loading, and page 1 again
		list.setSelection(0);
		TextView head = list.mHeaderView.txt_head_title;
		// the header's height counts from the next layout: a state shows one move later
		float[] ys = { 100, 110, 400, 410 };
		String[] titles = { "拉动即可加载", "下拉即可刷新", "下拉即可刷新", "松开即可加载" };
		for (int i = 0; i < ys.length; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			list.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
			assertEquals(titles[i], head.getText());
		}
		// Releasing after the 300 pixel downward pull starts the refresh, which reloads only page
		// 1.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 410, 0));
		assertEquals("正在加载…", head.getText());
		waitFor(() -> rows() == 10);
		// stopNoDataMore sets the footer hint directly, without any request.
		list.stopNoDataMore();
		assertEquals("没有更多数据了", hint.getText());
	}

	@Test
	public void headersGoInOnceHoweverOftenTheyAreSet() {
		open();
		// The list's adapter is a HeaderViewListAdapter around the screen's own adapter, which is
		// reused here.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View extra = new View(notices.get());
		list.setPullRefreshEnable(true);
		// Both setAdapter overloads get the same extra view, so a count of 2 means the pull header
		// plus that view once.
		list.setAdapter(adapter, extra, 0, false);
		list.setAdapter(adapter, Collections.singletonList(extra), 0, false);
		assertEquals(2, list.getHeaderViewsCount());
	}
}
