/*
 * Lists position names as plain strings and puts a category label above certain rows, so the list
 * reads as blocks of four. The label is part of each row's layout and is shown or hidden by
 * position.
 */
package com.fendefen.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendefen.android.R;

import java.util.List;

public class PositionAdapter extends BaseAdapter {

	private List<String> mList;
	private Context context;
	
	public PositionAdapter(Context context, List<String> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	public void refreshList(List<String> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.position_item, null);
			holder.type = (TextView)convertView.findViewById(R.id.position_type);
			holder.name = (TextView)convertView.findViewById(R.id.position_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		// The label is made visible first because a recycled row may have hidden it; rows 0, 4 and
		// 8 then get a category label and every other row hides it, so position 5 shows only its
		// name.
		holder.type.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.type.setText("类别A：");
		} else if (position == 4) {
			holder.type.setText("类别B：");
		} else if (position == 8) {
			holder.type.setText("类别C：");
		} else {
			holder.type.setVisibility(View.GONE);
		}
		
		holder.name.setText(mList.get(position));
		
		return convertView;
	}
	
	public class ItemHolder {
		TextView type;
		TextView name;
	}
}
