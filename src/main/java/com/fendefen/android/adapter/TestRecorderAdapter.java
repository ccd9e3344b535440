/*
 * Shows TestRecorder entries as rows with an icon, the time text and the score. There is no
 * refreshList; every call reads the held list directly, and getCount reads a null list as empty.
 * Rows are recycled through an ItemHolder kept as the view tag.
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
import com.fendefen.android.model.TestRecorder;

import java.util.List;

/**
 * Lists exam records as icon, date and score rows. Keeps the caller's list, so clearing it and
 * notifying empties the rows.
 */
public class TestRecorderAdapter extends BaseAdapter {

	private List<TestRecorder> mList;
	private Context context;
	
	public TestRecorderAdapter(Context context, List<TestRecorder> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TestRecorder getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its three views looked up once; a recycled row brings them
		// back from its tag.
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.testrecorder_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.big1);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.score = (TextView)convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		TestRecorder recorder = mList.get(position);
		holder.icon.setImageResource(recorder.getIcon());
		holder.time.setText(recorder.getTime());
		// A score of 85 reads "85分".
		holder.score.setText(recorder.getScore() + "分");
		
		return convertView;
	}
	
	public class ItemHolder {
		ImageView icon;
		TextView time;
		TextView score;
	}
}
