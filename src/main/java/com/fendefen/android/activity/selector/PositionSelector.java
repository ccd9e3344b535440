/*
 * Shows a fixed list of crew positions through SelectorAdapter and returns the tapped one to the
 * caller as the "position" extra with RESULT_OK, then finishes. init fills the array through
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

public class PositionSelector extends ActivitySupport{
	
	private SelectorAdapter adapter;
	private ListView listView;
    private String[] positions;
	private static final String TAG = PositionSelector.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.difficulty_list);
		// Must run before the adapter is built, since positions is null until loadData fills it.
		loadData();
		adapter = new SelectorAdapter(this, positions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent();  
                // Reads the value back from the list's adapter by position and casts it to String
                // for the result extra.
                intent.putExtra("position", (String)(parent.getAdapter().getItem(position)));  

                // 设置结果，并进行传送    
                setResult(RESULT_OK, intent);  
                PositionSelector.this.finish();
			}
		});
	}

    private void loadData() {
    	// Array order is display order; the first entry is a catch-all and the last a generic
    	// fallback choice.
    	positions = new String[]{"所有","船长","大副","二副","三副","白皮三副","G证水手","G证报务员","水手长",
    			"木匠","水手","新证水手","实习水手","大厨","二厨","服务员","轮机长","大管轮","二管轮","三管轮",
    			"白皮三管","电机员","电工","机工长","铜匠","机工","新证机工","实习机工","驾助","轮助","船医",
    			"邮轮服务人员","陆上航运人才","应届生","海乘","渔工","\u64cd\u8019\u624b","整套船员","其他"};
    }
}
