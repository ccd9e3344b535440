/*
 * Lists tonnage range labels and returns the tapped one to the caller as the "ton" extra with
 * RESULT_OK before closing. initView wraps each label of levellist in a one-entry map keyed "ton".
 * SimpleAdapter binds that key into tweaked_item_text of each row, and the click handler reads the
 * label back from the same list by position.
 */
package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TonSelect extends ActivitySupport {
	private static final String TAG = TonSelect.class.getSimpleName();

	private ListView listView;
	private List<Map<String, String>> certList;

	private String[] levellist = { "5千吨以下", "5千吨-1万吨", "1万吨-2万吨", "2万吨-3万吨",
			"3万吨-6万吨", "6万吨-10万吨", "10万吨-15万吨", "15万吨-30万吨", "30万吨以上", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectton);
		initView();
	}

	private void initView() {
		// 适配器数据初始化
		certList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < levellist.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ton", levellist[i]);
			certList.add(map);
		}

		listView = (ListView) findViewById(R.id.tweaked_list);

		ListAdapter adapter = new SimpleAdapter(this, certList,
				R.layout.tweake_list_item, new String[] { "ton" },
				new int[] { R.id.tweaked_item_text });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Reads from certList rather than the adapter; rows follow levellist one to one in
				// order, so position 0 gives the first range label.
				intent.putExtra("ton", certList.get(position).get("ton"));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
