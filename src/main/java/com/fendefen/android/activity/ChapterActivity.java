/*
 * Shows the chapters for the subject code passed in the "Code" extra, as CountRecorder rows from
 * examManager.getListByChapter. Each row has a title and a question count, and the first ten rows
 * get an icon. Tapping a row shows the count in a toast and starts NewExamActivity with the
 * chapter title, the same code and Mode 1.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.ChapterAdapter;
import com.fendefen.android.model.CountRecorder;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends ActivitySupport implements View.OnClickListener {
	private final static String TAG = ChapterActivity.class.getSimpleName();
	private ImageButton back;
	private ImageView home;
	private ListView listView;
	private TextView rl_header_tv;
	private ChapterAdapter adapter;
	private List<CountRecorder> list;
	private String code;
	/**
	 * There are ten drawables, assigned in list order by initView. Rows after the tenth keep
	 * whatever icon they already had.
	 */
	private int[] icon = {
			R.drawable.big1,R.drawable.big2,R.drawable.big3,R.drawable.big4,
			R.drawable.big5,R.drawable.big6,R.drawable.big7,R.drawable.big8,
			R.drawable.big9,R.drawable.big10
		};
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter);
        initView();
        // Injection runs after initView, so annotated fields are filled only after initView has
        // looked up its own views.
        ViewUtils.inject(this);
    }
	private void initView(){
		rl_header_tv = (TextView) findViewById(R.id.rl_header_tv);
		code = getIntent().getStringExtra("Code");
		// Only code Z01 changes the header text; any other code keeps the text from the layout.
		if(code.equals("Z01")){
			rl_header_tv.setText("科目练习");
		}
		list = new ArrayList<CountRecorder>();
		list = MainActivity.examManager.getListByChapter(code);
		// i counts the icons assigned and stops at 10, the length of the icon array. For example,
		// a list of 12 chapters gives icons to rows 0 to 9 only.
		int i = 0;
		for(CountRecorder tr : list){
			if(i < 10){
				tr.setIcon(icon[i++]);
			}
		}
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChapterAdapter(this,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showToast(list.get(position).getTitle() + "共有" +
						list.get(position).getNum() + "道题目");
				Intent i = new Intent();
				i.setClass(ChapterActivity.this, NewExamActivity.class);
				// NewExamActivity identifies the chapter by its title, together with the subject
				// code.
				i.putExtra("Chapter", list.get(position).getTitle());
				i.putExtra("Code", code);
				i.putExtra("Mode", 1);
				startActivity(i);
			}
		});
	}
	@Override
    public void onClick(View v) {
        switch (v.getId()) { 
        case R.id.rl_header_img_home:
        	// finish() only schedules this screen to close, so the intent to MainActivity below
        	// still starts.
        	finish();
        	Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
            break;
        case R.id.rl_header_img_back:
            finish();
            break;
        default:
            break;
        }
    }
}
