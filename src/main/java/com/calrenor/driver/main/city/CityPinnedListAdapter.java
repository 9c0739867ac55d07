/*
 * Feeds a PinnedSectionListView from a list of CityEntity. Each row's type is its view type, and
 * type 1 rows are the ones pinned at the top.
 */
package com.calrenor.driver.main.city;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.driver.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

/**
 * 城市列表，字母分组行固定在顶部
 */
public class CityPinnedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    /**
     * The list is kept as passed in, so changes to it need notifyDataSetChanged.
     */
    private List<CityEntity> list;

    public CityPinnedListAdapter(Context context, List<CityEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 city and 1 header; getItemViewType must stay within 0..1 for this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grey background is set only when a view is first inflated. A recycled view keeps its
        // color, and ListView reuses views only within the same view type, so headers stay grey
        // and cities do not.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
            if (getItemViewType(position) == 1) {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_city);
        tv.setText(list.get(position).getName());
        return convertView;
    }
}
