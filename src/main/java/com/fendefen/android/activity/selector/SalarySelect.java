/*
 * Shows a fixed list of salary bands and returns the tapped one to the caller as the "salary"
 * extra with RESULT_OK, then finishes. initView wraps each band in a one-entry map under the key
 * "salary" so SimpleAdapter can bind it to the row's text view.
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

public class SalarySelect extends ActivitySupport {

	private ListView listView;
	private static final String TAG = SalarySelect.class.getSimpleName();
	private List<Map<String, String>> certList;
	/**
	 * Display order: a negotiable option first, then ascending bands with inclusive ranges such as
	 * "3000-4499".
	 */
	private String[] levellist = {"面议","3000以下","3000-4499","4500-5999","6000-7999","8000以上"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectsalary);
		initView();
	}

	private void initView() {
		// Rebuilt on each initView call, one map per band, all using the same "salary" key the
		// adapter binds from.
		certList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < levellist.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("salary",levellist[i]);
			certList.add(map);
		}
		listView = (ListView)findViewById(R.id.tweaked_list);
		ListAdapter adapter = new SimpleAdapter(this, certList,
				R.layout.tweake_list_item, new String[] { "salary"}, new int[] { R.id.tweaked_item_text});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Position indexes certList directly because the adapter was built from it in the
				// same order, e.g. position 1 returns "3000以下".
				intent.putExtra("salary", certList.get(position).get("salary"));
				//设置结果，并进行传送    
				setResult(RESULT_OK, intent);  
				SalarySelect.this.finish();
			}
		});
	}
}
