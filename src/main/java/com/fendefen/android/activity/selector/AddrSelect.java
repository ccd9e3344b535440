/*
 * Lets the user pick an address and hands it back to the caller as the "Addr" extra with
 * RESULT_OK. initView reads an optional "defaultADDR" extra and, when it is non-empty, shows it in
 * a row whose tap returns that same value. The list rows come from getData, which reads a cached
 * city file line by line and keeps the text before the first comma of each line. Tapping a list
 * row or the default row sets the result and finishes, while the back button finishes without
 * setting one.
 */
package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.IndexAdapter;
import com.fendefen.android.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrSelect extends ActivitySupport implements View.OnClickListener {

	private ImageButton back;
	private TextView addr;
	private RelativeLayout current;
	private RelativeLayout rl_tit;
	private RelativeLayout rl_main1,rl_main2;
	private ListView tweakedListView;
	private String default_addr;

	private static final String TAG = AddrSelect.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_address);
		initView();
	}

	private void initView() {
		// May be absent, giving null; both null and "" leave the default-address row as the layout
		// defines it.
		default_addr = getIntent().getStringExtra("defaultADDR");

		addr = (TextView) findViewById(R.id.rl_main2_tv1);

		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		current = (RelativeLayout) findViewById(R.id.rl_main2);
		current.setOnClickListener(this);

		rl_tit = (RelativeLayout) findViewById(R.id.driver_header);
		rl_main1 = (RelativeLayout) findViewById(R.id.rl_main1);
		rl_main2 = (RelativeLayout) findViewById(R.id.rl_main2);
		// Only a non-empty default is shown and made tappable, so the rl_main2 branch of onClick
		// returns a real value.
		if(default_addr != null && !"".equals(default_addr)) {
			addr.setText(default_addr);
			rl_main2.setVisibility(View.VISIBLE);
			rl_main2.setOnClickListener(this);
		}

		tweakedListView = (ListView)findViewById(R.id.tweaked_list);
		// Declared final so the click listener can index the same list the adapter displays,
		// keeping row positions and list indexes in step.
		final List<Map<String, String>> itemList = getData();
		ListAdapter adapter = new IndexAdapter(this, itemList,
				R.layout.tweake_list_item, new String[] { "itemText"}, new int[] { R.id.tweaked_item_text});
		tweakedListView.setAdapter(adapter);


		tweakedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Returns the first comma field of the tapped line, e.g. a file line "X,Y" yields
				// "X".
				intent.putExtra("Addr", itemList.get(position).get("itemText"));
				//设置结果，并进行传送    
				setResult(RESULT_OK, intent);  
				AddrSelect.this.finish();

			}
		});
	}

	// 获取城市数据
	public List<Map<String, String>> getData() {
		List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
		Reader read = null;
		BufferedReader br = null;
		try {
			// The city file lives at a fixed path under external storage.
			File f = FileUtil.createNewFile(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Fendefen/Cache/city.tmp");
			read = new FileReader(f);
			br = new BufferedReader(read);
			String str = null;
			while (true) {
				str = br.readLine();
				if (str == null)
					break;
				str = str.trim();
				// A line without a comma keeps the whole trimmed line in temp[0], and an empty
				// line yields an empty item.
				String[] temp = str.split(",");
				Map<String, String> map = new HashMap<String, String>();
				map.put("itemText", temp[0]);

				itemList.add(map);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				read.close();
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Logs only how many rows were read.
		Log.e(TAG,""+itemList.size());
		return itemList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rl_header_img_back:
			AddrSelect.this.finish();
			break;
		case R.id.rl_main2:
			Intent intent1 = new Intent();
			// Returns the same default that initView displayed.
			intent1.putExtra("Addr", default_addr);
			//设置结果，并进行传送    
			setResult(RESULT_OK, intent1);  
			AddrSelect.this.finish();
			break;
		}
	}
}
