/*
 * List screen that is started for a result: it shows the strings from loadData, returns the tapped
 * one as a String extra under getKey(), then closes. Subclasses override only those two methods;
 * this class itself lists the exam manager's base tonnages under "shipTon".
 */
package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.MainActivity;
import com.fendefen.android.adapter.SelectorAdapter;

import java.util.List;

/**
 * 船舶吨位（题库中的吨位）；选中的文字作为 "shipTon" 返回。船舶类型、职务、证书等级和发布日期选择是同一界面，各用自己的列表和键。
 */
public class ShipTonSelector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	protected String getKey() {
		return "shipTon";
	}

	protected List<String> loadData() {
		return MainActivity.examManager.getBaseTon();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		List<String> list = loadData();
		// The adapter takes an array, so the list is copied once here.
		adapter = new SelectorAdapter(this, list.toArray(new String[list.size()]));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                // If the screen is left with BACK instead, no result is set and the caller gets
                // RESULT_CANCELED.
                intent.putExtra(getKey(), (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                finish();
			}
		});
	}
}
