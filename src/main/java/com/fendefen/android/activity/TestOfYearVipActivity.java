/*
 * Lists the chapters of the subject whose code arrives in the "Code" extra and opens a
 * chapter-based exam for the tapped one. The chapter list comes from
 * MainActivity.examManager.getListByChapter. The first ten entries get a numbered icon. The same
 * list feeds the ChapterAdapter and the click handler, so a row's position indexes both. The
 * header buttons either close this screen or return to MainActivity.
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

/**
 * 年度练习
 * 按章节列出题目
 */
public class TestOfYearVipActivity extends ActivitySupport implements
		View.OnClickListener {
	private static final String TAG = TestOfYearVipActivity.class
			.getSimpleName();

	private ListView listView;
	private ChapterAdapter adapter;

	private TextView rl_header_tv;
	private ImageView home;
	private ImageButton back;
	private String code;	// selected exam subject code

	/**
	 * Chapter records shown in the list; replaced by the manager's result in initView and read by
	 * position in the item click handler.
	 */
	private List<CountRecorder> list;
	private int[] icon = { R.drawable.big1, R.drawable.big2, R.drawable.big3,
			R.drawable.big4, R.drawable.big5, R.drawable.big6, R.drawable.big7,
			R.drawable.big8, R.drawable.big9, R.drawable.big10 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test_year_vip);
		initView();
		ViewUtils.inject(this);
	}

	private void initView() {
		rl_header_tv = (TextView) findViewById(R.id.rl_header_tv); // 页面title
		code = getIntent().getStringExtra("Code");
		// Only the "Z01" code sets a header title here; any other code leaves whatever text the
		// layout provides.
		if (code.equals("Z01")) {
			rl_header_tv.setText("年度练习");
		}
		list = new ArrayList<CountRecorder>();
		list = MainActivity.examManager.getListByChapter(code);
		// Counter into icon: records one to ten get big1 to big10 in order, and later records are
		// left unchanged, since icon holds exactly ten entries.
		int i = 0;
		for (CountRecorder tr : list) {
			if (i < 10) {				
				tr.setIcon(icon[i++]);
			}
		}
		home = (ImageView) findViewById(R.id.rl_header_img_home); // 到首页
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back); // 返回
		back.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChapterAdapter(TestOfYearVipActivity.this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the chapter's question count before starting the exam; a chapter titled A
				// with 30 questions gives "A共有30道题目".
				showToast(list.get(position).getTitle() + "共有"
						+ list.get(position).getNum() + "道题目");
				Intent i = new Intent();
				i.setClass(TestOfYearVipActivity.this, NewExamActivity.class);
				i.putExtra("Chapter", list.get(position).getTitle());
				i.putExtra("Code", code);
				i.putExtra("Mode", 1);// 按章节方式出题
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			finish();
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			// CLEAR_TOP means that if a MainActivity is already in the task, the activities above
			// it are closed instead of a second copy being stacked.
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
