/*
 * Shows a fixed list of education levels and returns the tapped one to the caller as the "edu"
 * extra with RESULT_OK, then finishes. initView wraps each level in a one-entry map under the key
 * "edu" so SimpleAdapter can bind it to the row's text view.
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

public class EduSelect extends ActivitySupport {

	private ListView listView;
	private static final String TAG = EduSelect.class.getSimpleName();
	private List<Map<String, String>> certList;
	/**
	 * Array order is display order, and index i here becomes list position i.
	 */
	private String[] levellist = {"初中","高中","中技","中专","大专","本科","硕士","博士","其他"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectedu);
		initView();
	}

	private void initView() {
		// Rebuilt on each initView call, one map per level, all using the same "edu" key the
		// adapter binds from.
		certList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < levellist.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("edu", levellist[i]);
			certList.add(map);
		}
		listView = (ListView)findViewById(R.id.tweaked_list);
		ListAdapter adapter = new SimpleAdapter(this, certList,
				R.layout.tweake_list_item, new String[] { "edu"}, new int[] { R.id.tweaked_item_text});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Position indexes certList directly because the adapter was built from it in the
				// same order.
				intent.putExtra("edu", certList.get(position).get("edu"));
				//设置结果，并进行传送    
				setResult(RESULT_OK, intent);  
				EduSelect.this.finish();
			}
		});
	}
}
