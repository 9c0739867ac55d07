/*
 * Backs a ListView with LocationEntity rows, each showing a building name above an address. The
 * constructor keeps the caller's list itself rather than a copy, so clear and add also change that
 * list; both then call notifyDataSetChanged so the view redraws. Each row layout is inflated once
 * and reused later through a ViewHolder stored in the view's tag.
 */
package com.calrenor.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

	/**
	 * Static, so every instance inflates rows with the context given to the most recently built
	 * adapter.
	 */
	private static Context context;

	private List<LocationEntity> addrs = new ArrayList<LocationEntity>();

	public AddressAdapter(Context context, List<LocationEntity> addrs) {
		AddressAdapter.context = context;
		this.addrs = addrs;
	}

	@Override
	public int getCount() {
		return addrs.size();
	}

	public void clear() {
		addrs.clear();
		notifyDataSetChanged();
	}

	public void add(List<LocationEntity> data) {
		addrs.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return addrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id belongs to a slot, not to an entity, after
		// clear or add.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用包含内容数据的container（luoyout）中的控件
		ViewHolder holder;// 创建一个Holder类，,并在该类内部定义一个容器，用来包含需要使用到的数据对应的控件
		// A null convertView means no recycled row exists, so the layout is inflated and its two
		// TextViews are looked up once and cached in the holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_select_addr_as_input, null);
			holder = new ViewHolder();

			holder.tvBuilding = (TextView) convertView.findViewById(R.id.tv_addr_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_addr_addr);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, which skips the findViewById lookups.
			holder = (ViewHolder) convertView.getTag();// 获取包含相应的数据对应的控件;
		}
		LocationEntity entity = addrs.get(position); // 对控件进行具体的填充数据

		holder.tvBuilding.setText(entity.getBuilding());
		holder.tvAddress.setText(entity.getAddress());
		return convertView; // 将容器的根布局返回
	}

	class ViewHolder {
		TextView tvBuilding;
		TextView tvAddress;
	}

}
