package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.SelectorAdapter;

/**
 * 证书等级；选中的文字作为 "cert" 返回，"所有"表示不限
 */
public class CertsSelector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] certs;
	private static final String TAG = CertsSelector.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		loadData();
		adapter = new SelectorAdapter(this, certs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                intent.putExtra("cert", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                CertsSelector.this.finish();
			}
		});
	}

    private void loadData() {
    	// The grades jobs name in their certificate field; "所有" lifts the filter in MoreJobsActivity.
    	certs = new String[]{"所有","甲类","乙类","丙类"};
    }
}
