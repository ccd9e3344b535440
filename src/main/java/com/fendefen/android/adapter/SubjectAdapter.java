/*
 * Lists FendefenSubject entries by name in one-text rows. The list is held by reference and
 * replaced through refreshList, which redraws, and a null list gives no rows. getView recycles
 * rows through an ItemHolder set as the view tag.
 */
package com.fendefen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendefen.android.R;
import com.fendefen.android.model.FendefenSubject;

import java.util.List;

/**
 * Lists subjects by name. getItem returns the subject itself, since callers cast it.
 */
public class SubjectAdapter extends BaseAdapter {

	private List<FendefenSubject> mList;
	private Context context;
	
	public SubjectAdapter(Context context, List<FendefenSubject> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	/**
	 * The list is assigned, not copied, so later in-place changes by the caller show up on the
	 * next redraw.
	 */
	public void refreshList(List<FendefenSubject> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public FendefenSubject getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.test_subject_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.title.setText(mList.get(position).getName());
		
		return convertView;
	}
	
	public class ItemHolder {
		TextView title;
	}
}
