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
 * 职务（题库中的职务）；选中的文字作为 "position" 返回
 */
public class Position2Selector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] positions;
	private static final String TAG = Position2Selector.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		loadData();
		adapter = new SelectorAdapter(this, positions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                intent.putExtra("position", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                Position2Selector.this.finish();
			}
		});
	}

    private void loadData() {
    	List<String> list = MainActivity.examManager.getBasePositions();
    	positions = list.toArray(new String[list.size()]);
    }
}
