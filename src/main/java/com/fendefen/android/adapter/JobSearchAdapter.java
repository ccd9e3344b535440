/*
 * Shows Job records in one of two row styles picked by the type string given at construction.
 * "top" gives a ranked list with a rank icon and the job's position as title; any other value
 * gives a detail row with position, certificate, ship type and tonnage. Because type never changes
 * after construction, every recycled row was inflated with the same layout and its holder has the
 * fields that style needs.
 */
package com.fendefen.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.Job;

import java.util.List;

public class JobSearchAdapter extends BaseAdapter {

	private List<Job> mList;
	private Context context;
	/**
	 * Compared with equals in getView, so it must not be null.
	 */
	private String type;
	
	public JobSearchAdapter(Context context, List<Job> mList, String type) {
		this.context = context;
		this.mList = mList;
		this.type = type;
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
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			// Only the holder fields for the chosen layout are set; the others stay null and are
			// never read for this type.
			if (type.equals("top")) {
				convertView = LayoutInflater.from(context).inflate(R.layout.job_search_item, null);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				holder.title = (TextView)convertView.findViewById(R.id.title);
			}
			else {
				convertView = LayoutInflater.from(context).inflate(R.layout.job_item2, null);
				holder.position = (TextView)convertView.findViewById(R.id.position);
				holder.cert = (TextView)convertView.findViewById(R.id.cert);
				holder.shiptype = (TextView)convertView.findViewById(R.id.shiptype);
				holder.ton = (TextView)convertView.findViewById(R.id.ton);
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		if (type.equals("top")) {
			// The generic icon is set first so rows from position 10 on, which have no entry in
			// icons, don't keep a rank icon from a recycled row; position 2, for example, gets
			// icons[2], the third drawable.
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.all_number));
			if (position < 10) {
				holder.icon.setImageDrawable(context.getResources().getDrawable(icons[position]));
			}
			holder.title.setText(mList.get(position).getPosition());
		} else {
			holder.position.setText(mList.get(position).getPosition());
			holder.cert.setText(mList.get(position).getCertificate());
			holder.shiptype.setText(mList.get(position).getShiptype());
			holder.ton.setText(mList.get(position).getTon());
		}
		return convertView;
	}
	
	public class ItemHolder {
		ImageView icon;
		TextView title;
		TextView position;
		TextView cert;
		TextView shiptype;
		TextView ton;
	}
	
	/**
	 * Rank icons for the first ten rows, indexed by row position 0 to 9.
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
