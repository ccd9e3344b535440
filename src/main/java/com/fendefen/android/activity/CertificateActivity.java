/*
 * Lists certificate subjects filtered by tonnage, ship type and position. Tapping a subject opens
 * TestDetailsActivity, but only when MainActivity.examManager has a table for that subject's code.
 * initView loads the list through getCertsByMulti, using filter strings that start empty, and
 * binds it to a SubjectAdapter. Tapping the condition area starts PosCertSelector with request
 * code 0. onActivityResult stores the three returned extras and refreshes the same adapter with a
 * new query. The search button only shows a toast that repeats the keyword.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.PosCertSelector;
import com.fendefen.android.adapter.SubjectAdapter;
import com.fendefen.android.model.FendefenSubject;

import java.util.ArrayList;
import java.util.List;

public class CertificateActivity extends ActivitySupport implements View.OnClickListener {
	private final static String TAG = CertificateActivity.class.getSimpleName();
	private ImageButton back;
	private ImageView home;
	private ListView listView;
	private SubjectAdapter adapter;
	private List<FendefenSubject> subjectList;
	private EditText edt_search;
	private Button search_button;
	private RelativeLayout conditions;
	/**
	 * All three filter fields are passed to every getCertsByMulti call. They start empty for the
	 * first load and change only when the selector returns a successful result.
	 */
	private String tonStr = "";
	private String shiptypeStr = "";
	private String positionStr = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate);
        initView();
    }
	private void initView(){
	    conditions = (RelativeLayout) findViewById(R.id.rl_condition);
	    conditions.setOnClickListener(this);
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		// loadData has to run before the adapter is built, because the adapter is constructed with
		// subjectList as it stands at this point.
		loadData();
		adapter = new SubjectAdapter(this,subjectList);
		edt_search = (EditText) findViewById(R.id.edt_search);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.position_subjects);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String code = ((FendefenSubject)parent.getAdapter().getItem(position)).getCode(); 
				// Only subjects whose code has a table in examManager open the detail screen. Any
				// other subject shows a toast and stays on this screen.
				if (MainActivity.examManager.hasTable(code)) {
					Intent i = new Intent();
					i.setClass(CertificateActivity.this, TestDetailsActivity.class);
					Log.e(TAG, ((FendefenSubject)parent.getAdapter().getItem(position)).getName());
					// The whole subject goes into the "Topic" extra, so FendefenSubject must stay
					// storable in an Intent.
					i.putExtra("Topic", ((FendefenSubject)parent.getAdapter().getItem(position)));
					startActivity(i);
				}else{
					showToast("暂无题库");
				}
			}
		});
	}
	private void loadData(){
		subjectList = new ArrayList<FendefenSubject>();
		// The empty ArrayList made on the line above is replaced at once, so subjectList is
		// whatever getCertsByMulti returns.
		subjectList = MainActivity.examManager.getCertsByMulti(tonStr, shiptypeStr, positionStr);
	}
	@Override
    public void onClick(View v) {
        switch (v.getId()) { 
        case R.id.rl_header_img_home:
        	Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes the
			// activities above it. finish() then also closes this one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
            break;
        case R.id.rl_header_img_back:
            finish();
            break;
        case R.id.search_button:
        	// An empty keyword is ignored, so DoSearch only receives non-empty text. Text made
        	// only of spaces still passes this check.
        	if (!"".equals(edt_search.getText().toString())) {
        		DoSearch(edt_search.getText().toString());
			}
        	break;
		    case R.id.rl_condition:
		    	Intent intent = new Intent();
		    	intent.setClass(this, PosCertSelector.class);
		    	// Request code 0 is the value that onActivityResult matches to read the selector's
		    	// answer.
		    	startActivityForResult(intent, 0);
        default:
            break;
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed selector result leaves the previous filters and list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// getStringExtra returns null for a missing key, so a result without one of these
				// extras stores null in that filter field.
				tonStr = data.getStringExtra("shipTon");
				shiptypeStr = data.getStringExtra("shipType");
				positionStr = data.getStringExtra("position");
				subjectList = MainActivity.examManager.getCertsByMulti(tonStr, shiptypeStr, positionStr);
				// The new list goes to the same adapter that initView bound to the ListView.
				adapter.refreshList(subjectList);
				break;
			}
		}
	}
	private void DoSearch(String keyword){
		showToast("显示" + keyword + "搜索结果页面");
	}
}
