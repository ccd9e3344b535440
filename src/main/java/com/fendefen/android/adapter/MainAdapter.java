package com.fendefen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.Job;

import java.util.List;

/**
 * Lists the latest jobs on the home screen as position, company and pay rows. The list may be
 * null and then counts as empty.
 */
public class MainAdapter extends BaseAdapter {

	private List<Job> mList;
	private Context context;
	
	public MainAdapter(Context context, List<Job> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	public void refreshList(List<Job> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Job getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.main_item, null);
			holder.position = (TextView)convertView.findViewById(R.id.position);
			holder.company = (TextView)convertView.findViewById(R.id.company);
			holder.pay = (TextView)convertView.findViewById(R.id.pay);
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
		TextView position;
		TextView company;
		TextView pay;
	}
}
