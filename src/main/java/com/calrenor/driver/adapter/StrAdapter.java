/*
 * Shows a string array as text rows, inflating a new TextView from item_text on every getView call
 * with no reuse. Row 0 is drawn light grey and the other rows dark grey. clear swaps in an empty
 * array and refreshes the list.
 */
package com.calrenor.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.driver.R;

public class StrAdapter extends BaseAdapter {

	private static Context context;

	private String[] strs = new String[] {};

	public StrAdapter(Context context, String[] strs) {
		StrAdapter.context = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	public void clear() {
		// The field now points to a new empty array, so the caller's array keeps its contents.
		strs = new String[] {};
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so scrolling inflates a new view for each row shown.
		TextView tv = (TextView) View.inflate(context, R.layout.item_text, null);

		tv.setText(strs[position]);
		if (position == 0 || position == strs.length) {
			tv.setTextColor(Color.parseColor("#cccccc"));
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
		}

		return tv;
	}

}
