/*
 * Shows SearchJob rows with a rank picture and the text from getJobzw. Rows are recycled through
 * an ItemHolder kept as the view tag, and the list is swapped by refreshList, which redraws the
 * view.
 */
package com.fendefen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.SearchJob;

import java.util.List;

/**
 * Lists the most searched positions as ranked rows: rank icons for the first ten, then a plain
 * one.
 */
public class MoreJobAdapter extends BaseAdapter {

	private List<SearchJob> mList;
	private Context context;
	
	// type is accepted for the caller's "top"; this adapter has only the ranked row.
	public MoreJobAdapter(Context context, List<SearchJob> mList, String type) {
		this.context = context;
		this.mList = mList;
	}
	
	/**
	 * Replaces the held list and redraws; passing null leaves getCount at zero.
	 */
	public void refreshList(List<SearchJob> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SearchJob getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.job_search_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		// The rank comes from the row position alone: position 3 takes icons[3], the fourth
		// picture, and position 10 or later, past the ten entries, falls back to the all_number
		// picture.
		if (position < icons.length) {
			holder.icon.setImageResource(icons[position]);
		} else {
			holder.icon.setImageResource(R.drawable.all_number);
		}
		holder.title.setText(mList.get(position).getJobzw());
		
		return convertView;
	}
	
	public class ItemHolder {
		ImageView icon;
		TextView title;
	}
	
	/**
	 * Ranks one to ten in order, and its length sets where the fallback starts. As a field
	 * initializer it is filled during construction, before any getView call.
	 */
	int[] icons = {
			R.drawable.first,
			R.drawable.second,
			R.drawable.third,
			R.drawable.four,
			R.drawable.five,
			R.drawable.six,
			R.drawable.seven,
			R.drawable.eight,
			R.drawable.nine,
			R.drawable.ten
	};
}
