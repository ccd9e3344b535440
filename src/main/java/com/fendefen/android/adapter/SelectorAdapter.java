/*
 * Adapts a String array to one-text rows for selection lists; a null array yields no rows, and
 * each row's text and item are the array entry at that position.
 */
package com.fendefen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendefen.android.R;

/**
 * One text row per entry. getItem returns the entry itself, since the selectors cast it to String.
 */
public class SelectorAdapter extends BaseAdapter {

	private String[] items;
	private Context context;
	
	public SelectorAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already carry their ItemHolder as the tag, so only new rows are inflated
		// and searched for tv1.
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_item, null);
			holder.text = (TextView)convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.text.setText(items[position]);
		
		return convertView;
	}
	
	public class ItemHolder {
		TextView text;
	}
}
