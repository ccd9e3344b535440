/*
 * Shows a fixed list of navigation zones through SelectorAdapter and returns the tapped zone to
 * the caller as the "navZone" extra with RESULT_OK, then finishes. init fills the array through
 * loadData before building the adapter from it.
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

public class NavZoneSelector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] navZones;
	private static final String TAG = NavZoneSelector.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		// Must run before the adapter is built, since navZones is null until loadData fills it.
		loadData();
		adapter = new SelectorAdapter(this, navZones);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                // Reads the value back from the list's adapter by position and casts it to String
                // for the result extra.
                intent.putExtra("navZone", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                NavZoneSelector.this.finish();
			}
		});
	}
	
	private void loadData() {
    	// Array order is display order; the last entry is the catch-all choice.
    	navZones = new String[]{"南北线","东南亚","中日韩","环球航线","澳洲航线","江海航线","长江航线",
    			"内贸航线","国际航线","小东南亚","大东南亚","北方进江","南方进江","内河航线","港区","不限"};
    }
}
