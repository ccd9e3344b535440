/*
 * Shows the stored exam records for the subject code in the "Code" extra and lets the user wipe
 * them. Records come from MainActivity.examManager.getRecorderList, and the same list backs the
 * TestRecorderAdapter and the click handler. Tapping a row only shows its time and score in a
 * toast. The header clear action asks for confirmation before emptying both the shown list and the
 * stored records.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.TestRecorderAdapter;
import com.fendefen.android.model.TestRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录
 */
public class TestRecorderActivity extends ActivitySupport implements View.OnClickListener {
	private static final String TAG = TestRecorderActivity.class.getSimpleName();
	
	private ListView listView;
	private TestRecorderAdapter adapter;
	
	private ImageButton back;
	private TextView clear;
	private String code;
	
	private List<TestRecorder> list;
	private int[] icon = {R.drawable.big1,R.drawable.big2,R.drawable.big3,R.drawable.big4,R.drawable.big5,R.drawable.big6,
						  R.drawable.big7,R.drawable.big8,R.drawable.big9,R.drawable.big10};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.test_recorder);
        initView();
	}
	
	private void initView(){
		code = getIntent().getStringExtra("Code");
		Log.e(">>>>>>", code);
		list = new ArrayList<TestRecorder>();
		list = MainActivity.examManager.getRecorderList(code);
		// Icons are assigned in list order until icon runs out, so only the first icon.length
		// records, ten here, get one.
		int i = 0;
		for (TestRecorder tr : list) {
			if (i < icon.length) {
				tr.setIcon(icon[i++]);
			}
		}
		clear = (TextView) findViewById(R.id.rl_header_clear);		// 清空
		clear.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back); // 返回
		back.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new TestRecorderAdapter(TestRecorderActivity.this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A record with time T and score 85 shows "T 考试分数：85分".
				showToast(list.get(position).getTime() + " 考试分数：" + list.get(position).getScore()+"分");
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
			// In the confirmation dialog the neutral button only closes it, while the negative
			// button, labelled as confirm, does the clearing.
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("确定要清空考试记录吗？")
			.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
			.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.cancel();
							// The in-memory list is emptied as well as the stored records, so the
							// screen matches storage. notifyDataSetChanged then makes the list
							// view redraw from the adapter's data.
							list.clear();
							MainActivity.examManager.clearTestRecorderList(code);
							adapter.notifyDataSetChanged();
						}
					}).create().show();
			break;

		default:
			break;
		}
	}
}
