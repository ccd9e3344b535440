/*
 * Backs a ListView with chapter rows built from a list of CountRecorder. The list is held by
 * reference and swapped through refreshList, which also redraws the view, and getCount treats a
 * null list as empty. getView reuses recycled rows through an ItemHolder stored as the view tag,
 * so the three view lookups run once per inflated row.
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
import com.fendefen.android.model.CountRecorder;

import java.util.List;

/**
 * Lists chapters as icon, title and question count rows.
 */
public class ChapterAdapter extends BaseAdapter {

	private List<CountRecorder> mList;
	private Context context;
	
	public ChapterAdapter(Context context, List<CountRecorder> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	/**
	 * Takes the given list in place of the old one.
	 */
	public void refreshList(List<CountRecorder> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CountRecorder getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after refreshList the same id may name a different
		// chapter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			// Only a new row is inflated and searched for its views; a recycled row brings its
			// holder back through the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.chapter_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.big1);
			holder.title = (TextView)convertView.findViewById(R.id.rl_main_list1_tv);
			holder.num = (TextView)convertView.findViewById(R.id.rl_main_list1_num);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		CountRecorder recorder = mList.get(position);
		// An icon of 0 (rows past the tenth) shows no picture.
		holder.icon.setImageResource(recorder.getIcon());
		holder.title.setText(recorder.getTitle());
		// A count of 25 reads "共25题".
		holder.num.setText("共" + recorder.getNum() + "题");
		
		return convertView;
	}
	
	public class ItemHolder {
		ImageView icon;
		TextView title;
		TextView num;
	}
}
