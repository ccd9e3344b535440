package com.fendefen.android.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The city list's adapter: a SimpleAdapter over one text per row.
 */
public class IndexAdapter extends SimpleAdapter {

	/**
	 * Each key of from fills the view whose id sits at the same index of to.
	 */
	public IndexAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
