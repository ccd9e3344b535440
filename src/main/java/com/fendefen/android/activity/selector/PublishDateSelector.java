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
 * 发布日期；选中的文字作为 "date" 返回，MultiSelect 换算成天数
 */
public class PublishDateSelector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] dates;
	private static final String TAG = PublishDateSelector.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		loadData();
		adapter = new SelectorAdapter(this, dates);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                intent.putExtra("date", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                PublishDateSelector.this.finish();
			}
		});
	}

    private void loadData() {
    	dates = new String[]{"最近三天","最近一周","最近一月","最近三月"};
    }
}
