/*
 * Shows the questions the user has saved for one exam code, grouped by chapter, from the shared
 * MainActivity.examManager store. initView loads the groups for the Code extra and builds the
 * adapter. onResume reloads them each time the screen comes to the foreground, so counts changed
 * in the exam screen show up. Tapping a chapter opens NewExamActivity in mode 3 for that chapter,
 * and the clear action deletes every saved entry for the code after a confirmation.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.ChapterAdapter;
import com.fendefen.android.model.CountRecorder;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends ActivitySupport implements OnClickListener{
	private static final String TAG = MyCollectionActivity.class.getSimpleName();

	private ChapterAdapter adapter;
	private ListView listView;
	private List<CountRecorder> list;
	private ImageButton back;
	private String code;
	private TextView clear;
	
	/**
	 * Icons are handed out in list order; groups past the tenth get no icon from this array.
	 */
	private int[] icon = new int[] {
			R.drawable.big1,R.drawable.big2,R.drawable.big3,R.drawable.big4,R.drawable.big5
			,R.drawable.big6,R.drawable.big7,R.drawable.big8,R.drawable.big9,R.drawable.big10
			};	
	private String chapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		list.clear();
		// onResume also runs right after onCreate, so at creation the list is loaded twice.
		list = MainActivity.examManager.getCollectionListByChapter(code);
		// i advances only when an icon is assigned and stops at 10, which keeps the index inside
		// the ten-entry icon array.
		int i = 0;
		for (CountRecorder tr : list) {
			if (i < 10)
				tr.setIcon(icon[i++]);
		}

		adapter.refreshList(list);
	}
	
	private void initView(){
		code = this.getIntent().getStringExtra("Code");
		Log.e(">>>>>>",code);
		
		list = new ArrayList<CountRecorder>();
		list = MainActivity.examManager.getCollectionListByChapter(code);
		int i = 0;
		for (CountRecorder tr : list) {
			if (i < 10)
				tr.setIcon(icon[i++]);
		}
		
		clear = (TextView) findViewById(R.id.rl_header_clear);
		clear.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChapterAdapter(this,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				showToast(list.get(position).getTitle()+"共收藏"+list.get(position).getNum()+"道题目");
				Intent i = new Intent();
				i.setClass(MyCollectionActivity.this, NewExamActivity.class);
				i.putExtra("Chapter", list.get(position).getTitle());
				// The code is forwarded with the chapter so the exam screen reads the same set of
				// saved questions.
				i.putExtra("Code",code);
				i.putExtra("Mode",3);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			finish();
			break;	
		case R.id.rl_header_clear:
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要清空收藏记录吗？")
			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirming clears both the stored entries for this code and the list in
					// memory, then redraws the now empty list.
					dialog.cancel();
					list.clear();
					MainActivity.examManager.clearCollectionList(code);
					adapter.refreshList(list);
				}
			}).create().show();
			
			break;
		}	
	}
}
