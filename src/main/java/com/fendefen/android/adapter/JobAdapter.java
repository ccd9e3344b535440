/*
 * Shows a list of Job records in a plain list widget, one job_item row per job, filling position,
 * company and pay text from the job at that index. refreshList swaps the whole list and tells the
 * widget to redraw.
 */
package com.fendefen.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.Job;

import java.util.List;

public class JobAdapter extends BaseAdapter {

	private List<Job> mList;
	private Context context;
	/**
	 * Protected so a subclass can inflate another layout, which must still contain every view id
	 * that getView looks up.
	 */
	protected int layout = R.layout.job_item;
	
	public JobAdapter(Context context, List<Job> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	public void refreshList(List<Job> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not called until a list is supplied.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Job getItem(int position) {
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
		// A row is inflated only when no recycled view is passed in; its child views are found
		// once and kept in the tag for reuse.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.position = (TextView)convertView.findViewById(R.id.position);
			holder.company = (TextView)convertView.findViewById(R.id.company);
			holder.pay = (TextView)convertView.findViewById(R.id.pay);
			holder.collection = (ImageView)convertView.findViewById(R.id.collection);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.position.setText(mList.get(position).getPosition());
		holder.company.setText(mList.get(position).getCompany());
		holder.pay.setText(mList.get(position).getPay());
		
		return convertView;
	}
	
	public class ItemHolder {
		CheckBox checkbox;
		TextView position;
		TextView company;
		TextView pay;
		ImageView collection;
	}
}
