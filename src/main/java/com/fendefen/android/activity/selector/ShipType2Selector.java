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
 * 船舶类型（题库中的船型）；选中的文字作为 "shipType" 返回
 */
public class ShipType2Selector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] types;
	private static final String TAG = ShipType2Selector.class.getSimpleName();
	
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
                intent.putExtra("shipType", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                ShipType2Selector.this.finish();
			}
		});
	}

    private void loadData() {
    	List<String> list = MainActivity.examManager.getBaseShipType();
    	types = list.toArray(new String[list.size()]);
    }
}
