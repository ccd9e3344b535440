/*
 * Shows a fixed list of ship type labels and returns the tapped one to the calling activity as the
 * "shipType" extra with RESULT_OK, then closes. init fills types through loadData before building
 * the adapter, because the adapter is built from that array.
 */
package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.SelectorAdapter;

public class ShipTypeSelector extends ActivitySupport {
	private static final String TAG = ShipTypeSelector.class.getSimpleName();
	private SelectorAdapter adapter;
	private String[] types;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		loadData();
		adapter = new SelectorAdapter(this, types);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The cast assumes the adapter returns the strings it was built from, so the
				// position picks the label shown in that row.
				intent.putExtra("shipType", (String) parent.getAdapter().getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadData() {
		types = new String[] { "不限", "散货杂船", "散货船", "杂货船", "集装箱船", "油船", "化学品船",
				"液化气船", "棕榈油船", "工程船", "拖船", "多用途船", "驳船", "拖船", "挖泥船", "搅拌船", "豪华游轮",
				"客船", "滚装船", "冷藏船", "渔船", "驳船", "挖泥船", "油化船", "木材船", "废船" };
	}
}
