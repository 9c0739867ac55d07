/*
 * Lists the driver's received orders under three tabs, type 1 to 3, each filled page by page from
 * a POST to Driver/receivedOrders. Each tab's rows are cached in its own list, and datas points at
 * the list being shown, which the adapter reads for counts, items and rows. Pull-down, load-more,
 * resume and a tab with no cache each call onPullRefresh, which sets the page and sends the
 * request; bindData then files the reply under the tab the request was sent for. Resuming drops
 * all three caches, so every tab reloads when next shown.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.eventbus.OrderEvent;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.model.OrderListFeedBackModel;
import com.calrenor.driver.model.OrderModel;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;
import com.calrenor.driver.view.xlistview.IXListViewListener;
import com.calrenor.driver.view.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

	private XListView lv_common;
	private RadioGroup radioGroup;
	/**
	 * Rows the adapter shows. It starts empty, then points at one of the three tab lists below, or
	 * is null while a tab switch waits for its reply.
	 */
	private List<OrderModel> datas = new ArrayList<OrderModel>();
	private OrderAdapter adapter = new OrderAdapter();
	/**
	 * Current tab, 1 to 3, matching rb0 to rb2. It is also sent as the request's type and used as
	 * the index into pagers.
	 */
	private int type = 1;
	/**
	 * Page of the current tab's last request. onPullRefresh moves it, and tab changes restore it
	 * from pagers.
	 */
	private int pager = 1;
	/** The last page asked for on each tab, by type. */
	private int[] pagers = { 1, 1, 1, 1 };
	/**
	 * Cached rows for tabs 1, 2 and 3; null means the tab must be fetched again when shown.
	 * Load-more appends to these same lists, so datas sees the new rows without being reassigned.
	 */
	private List<OrderModel> datas_first;
	private List<OrderModel> datas_ing;
	private List<OrderModel> datas_complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_order);
		// The views must be found before initListener wires listeners and the adapter onto them.
		initView();
		initListener();
		initData();
		// Pairs with the unregister in onDestroy; while registered, OrderEvent posts reach
		// onEventMainThread.
		EventBusUtil.registerEventBus(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dropping every cache makes each tab refetch from page 1 the next time it is shown. The
		// visible tab reloads now, and datas keeps the old rows until the reply replaces them.
		datas_first = null;
		datas_ing = null;
		datas_complete = null;
		onPullRefresh(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtil.unregisterEventBus(this);
	}

	// Switches to the tab matching the new order status
	public void onEventMainThread(OrderEvent event) {
		int order_status = event.getOrder_status();
		// Status 3 goes to the second tab and any other status to the third. A click that changes
		// the checked button runs the tab listener below, which sets type again and loads or shows
		// that tab.
		if(order_status == 3) {
			type = 2;
			radioGroup.getChildAt(1).performClick();
		} else {
			type = 3;
			radioGroup.getChildAt(2).performClick();
		}
	}

	private void initView() {
		lv_common = (XListView) findViewById(R.id.lv_common);
		lv_common.setDividerHeight(15);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	private void initListener() {
		lv_common.setPullLoadEnable(true, false);
		lv_common.setPullRefreshEnable(true);
		lv_common.setAdapter(adapter);
		lv_common.setXListViewListener(new IXListViewListener() {

			@Override
			public void onScroll() {

			}

			@Override
			public void onRefresh() {
				onPullRefresh(true);
			}

			@Override
			public void onLoadMore() {
				onPullRefresh(false);
			}
		});
		lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderModel model = (OrderModel) lv_common.getAdapter().getItem(position);
				Intent intent = new Intent(activityContext, OrderDetailActivity.class);
				intent.putExtra("order_id", model.getOrder_id());
				intent.putExtra("order_status", model.getOrder_status());
				intent.putExtra("order_type", model.getOrder_type());
				startActivity(intent);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing datas first blanks the list, so a tab that must be fetched shows empty
				// until its reply instead of showing the previous tab's rows.
				datas = null;
				adapter.notifyDataSetChanged();
				// When a request went out, onPullRefresh has already set pager to 1 and stored it,
				// so the restore after the switch changes nothing. For a cached tab, the restore
				// brings back that tab's page. For example, tab 1 left at page 3 resumes load-more
				// at page 4 after a visit to tab 2.
				switch (checkedId) {
				case R.id.rb0:
					type = 1;
					if (datas_first == null) {
						onPullRefresh(true);
					} else {
						datas = datas_first;
						adapter.notifyDataSetChanged();
					}
					break;
				case R.id.rb1:
					type = 2;
					if (datas_ing == null) {
						onPullRefresh(true);
					} else {
						datas = datas_ing;
						adapter.notifyDataSetChanged();
					}
					break;
				case R.id.rb2:
					type = 3;
					if (datas_complete == null) {
						onPullRefresh(true);
					} else {
						datas = datas_complete;
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				// A cached tab goes on from its own last page.
				pager = pagers[type];
			}
		});
	}

	private void initData() {
		TitleUtils.setCommonTitle(activityContext, getString(R.string.orderCenter), "", null);
	}

	protected void onPullRefresh(boolean isDown) {
		if (NetUtil.checkNetworkIfAvailable(activityContext)) {
			// A pull-down restarts at page 1; loading more asks for the next page. The page moves
			// only when a request goes out, and is kept per tab.
			if (isDown) {
				pager = 1;
			} else {
				pager++;
			}
			pagers[type] = pager;
			orderList(pager, isDown, type);
		} else {
			// With no network, both indicators stop and the page stays as it was, so the next
			// attempt asks for the same page.
			lv_common.stopLoadMore();
			lv_common.stopRefresh();
			PrintUtil.toast(activityContext, getString(R.string.pleaseCheckNet));
		}

	}

	/**
	 * The parameters shadow the fields, so the reply is handled for the page and tab this request
	 * was sent for, even if the user switches tabs meanwhile.
	 */
	private void orderList(int pager, boolean flush, int type) {
		String url = "Driver/receivedOrders";
		RequestParams params = new RequestParams();
		params.put("driver_id", SharedPrefUtil.getDriverId());
		params.put("token", 1);
		params.put("page", pager);
		params.put("type", type);
		HttpUtil.post(url, params,
				new JoyskimJsonHttpResponseHandler(activityContext, getString(R.string.orderList)) {

					@Override
					public void stopRefresh() {
						super.stopRefresh();
						lv_common.stopRefresh();
						lv_common.stopLoadMore();
					}

					@Override
					public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Parse or binding errors are printed and dropped, leaving the list as it
						// was.
						try {
							bindData(flush, response.toString(), type);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Parses the reply with fastjson, then either replaces the cached list for the given type or
	 * extends it.
	 */
	void bindData(boolean flush, String response, int type) {
		OrderListFeedBackModel model = JSON.parseObject(response, OrderListFeedBackModel.class);
		List<OrderModel> orderList = model.getData();
		if (flush) {
			// A first page replaces the tab's rows, so an empty one empties the list.
			if (orderList == null) {
				orderList = new ArrayList<OrderModel>();
			}
			// A type outside 1 to 3 leaves datas and the caches untouched.
			if (type == 1) {
				datas = datas_first = orderList;
			} else if (type == 2) {
				datas = datas_ing = orderList;
			} else if (type == 3) {
				datas = datas_complete = orderList;
			}
			adapter.notifyDataSetChanged();
		} else {
			// Later pages append to the tab's cached list; an empty or missing page changes
			// nothing.
			if (orderList != null && orderList.size() > 0) {
				if (type == 1) {
					datas_first.addAll(orderList);
				} else if (type == 2) {
					datas_ing.addAll(orderList);
				} else if (type == 3) {
					datas_complete.addAll(orderList);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads datas live, so pointing datas at another list and notifying is enough to change what
	 * the list shows.
	 */
	private class OrderAdapter extends BaseAdapter {

		public OrderAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the TextViews found once and kept in the view's tag, avoiding
			// repeated lookups.
			ViewHolder viewHolder = null;

				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(activityContext).inflate(R.layout.item_order, null);
					viewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
					viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
					viewHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
					viewHolder.appointment_time = (TextView) convertView.findViewById(R.id.appointment_time);
					viewHolder.start_address = (TextView) convertView.findViewById(R.id.start_address);
					viewHolder.end_address = (TextView) convertView.findViewById(R.id.end_address);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}


			OrderModel model = (OrderModel) getItem(position);
			try {
				// Keeps the first 16 characters; a 19-character value loses its last 3. A shorter
				// value is shown whole, and a missing one as empty.
				String time = model.getAppointment_time() == null ? "" : model.getAppointment_time();
				viewHolder.appointment_time.setText(time.length() > 16 ? time.substring(0, 16) : time);
				// Order type "1" selects the inportOrder label and every other value the
				// outportOrder one. The same test picks the type-specific wording for statuses 3
				// and 6.
				if ("1".equals(model.getOrder_type())) {
					viewHolder.order_type.setText(getString(R.string.inportOrder));
				} else {
					viewHolder.order_type.setText(getString(R.string.outportOrder));
				}
				String status = "";
				// Status codes 1 to 8 map to labels and any other value to an empty label. A null
				// status makes this string switch throw, and the catch below then leaves this
				// row's status and address texts as they were set before.
				switch (model.getOrder_status()) {
				case "1":
					status = getString(R.string.waitAssign);
					break;
				case "2":
					status = getString(R.string.receiveOrder);
					break;
				case "3":
					if ("1".equals(model.getOrder_type())) {
						status = getString(R.string.hasGetCard);
					} else {
						status = getString(R.string.hasGetBox);
					}
					break;
				case "4":
					status = getString(R.string.hasGetGoods);
					break;
				case "5":
					status = getString(R.string.hasUnloadGoods);
					break;
				case "6":
					if ("1".equals(model.getOrder_type())) {
						status = getString(R.string.hasReturnBox);
					} else {
						status = getString(R.string.hasReturnPort);
					}
					break;
				case "7":
					status = getString(R.string.hasComplete);
					break;
				case "8":
					status = getString(R.string.hasCancel);
					break;
				default:
					break;
				}
				viewHolder.order_status.setText(status);
				viewHolder.start_address.setText(model.getStart_address());
				viewHolder.end_address.setText(model.getEnd_address());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// A null datas, set while a tab switch waits for its reply, counts as no rows.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			OrderModel model = null;
			try {
				// An out-of-range position yields null instead of throwing.
				model = datas == null ? null : datas.get(position);
			} catch (Exception e) {

			}
			return model;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView order_type;
			private TextView order_status;
			private TextView order_money;
			private TextView appointment_time;
			private TextView start_address;
			private TextView end_address;
		}
	}
}
