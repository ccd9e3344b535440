package com.fendefen.android.adapter;

import android.content.Context;

import com.fendefen.android.R;
import com.fendefen.android.model.Job;

import java.util.List;

/**
 * Lists the latest jobs on the home screen as JobAdapter does, over the home screen's row layout.
 */
public class MainAdapter extends JobAdapter {

	public MainAdapter(Context context, List<Job> mList) {
		super(context, mList);
		// Assigned after super(), so this layout replaces whatever the JobAdapter constructor set.
		layout = R.layout.main_item;
	}
}
