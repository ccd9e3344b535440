/*
 * Same subject menu as TestDetailsActivity but with its own layout, and its chapter row leads to a
 * year selection screen instead of chapter practice. initView reads the FendefenSubject from the
 * Topic extra, labels the header and attaches this activity as the one click listener for the
 * header and all rows. onClick switches on the view id and passes the subject code as Code to each
 * target. It adds Mode 0, 1 or 2 when the target is NewExamActivity.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.FendefenSubject;

public class TestDetailsVipActivity extends ActivitySupport implements View.OnClickListener{

	private RelativeLayout rl_test, rl_chapter, rl_none;
	private RelativeLayout rl_myfault, rl_mycollection, rl_mycount,rl_myrecord;
	private TextView tv_topic, rl_chapter_title;

	private ImageView home;
	private ImageButton back;

	/**
	 * Filled in initView; all onClick branches build their extras from its code.
	 */
	private FendefenSubject topic;

	private static final String TAG = TestDetailsVipActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_detail_vip);
		initView();
	}

	private void initView( )
	{
        // The Topic extra is a precondition here: it is read and cast before any view is touched,
        // and its code is logged immediately.
        topic = (FendefenSubject) getIntent().getSerializableExtra("Topic");

        Log.e(TAG, topic.getCode());
		//判断当前学习的科目
		tv_topic = (TextView)findViewById(R.id.rl_header_tv);
		tv_topic.setText(topic.getName());

		rl_chapter_title = (TextView)findViewById(R.id.rl_chapter_title);
		// Matching subjects relabel the chapter row, which on this screen opens
		// TestOfYearVipActivity whatever the label says.
		if (topic.getName().indexOf("基本安全") >= 0) {
			rl_chapter_title.setText("年度选择");
		}

		home = (ImageView)findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);

		back = (ImageButton)findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);

		rl_test = (RelativeLayout)findViewById(R.id.rl_test);
		rl_test.setOnClickListener(this);

		rl_chapter = (RelativeLayout)findViewById(R.id.rl_chapter);
		rl_chapter.setOnClickListener(this);

		rl_none = (RelativeLayout)findViewById(R.id.rl_none);
		rl_none.setOnClickListener(this);

		rl_myfault = (RelativeLayout)findViewById(R.id.rl_myfault);
		rl_myfault.setOnClickListener(this);

		rl_mycollection = (RelativeLayout)findViewById(R.id.rl_mycollection);
		rl_mycollection.setOnClickListener(this);

		rl_mycount = (RelativeLayout)findViewById(R.id.rl_mycount);
		rl_mycount.setOnClickListener(this);
		
		rl_myrecord = (RelativeLayout)findViewById(R.id.rl_myrecord);
		rl_myrecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; a row reaches a case only if initView registered this activity
		// on it.
		switch (v.getId()) {
			case R.id.rl_header_img_home: {
				finish();
				Intent i = new Intent();
				i.setClass(this,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			}

			case R.id.rl_header_img_back: {
				finish();
				break;
			}

			case R.id.rl_test: {
				//跳到模拟考试
				Intent intent = new Intent();
				intent.setClass(this, NewExamActivity.class);
				intent.putExtra("Code", topic.getCode());
				intent.putExtra("Mode", 0);
				startActivity(intent);
				break;
			}

			case R.id.rl_chapter: {
				//跳转到年度选择
				Intent i_chapter = new Intent();
				// This is the only branch whose target differs from TestDetailsActivity: year
				// selection gets the subject code and no Mode.
				i_chapter.setClass(this, TestOfYearVipActivity.class);
				i_chapter.putExtra("Code", topic.getCode());
				startActivity(i_chapter);
				break;
			}

			case R.id.rl_none: {
				Intent i_none = new Intent();
				i_none.setClass(this, NewExamActivity.class);
				i_none.putExtra("Code", topic.getCode());
				// Mode 1 separates this entry from the rl_test row (0) and the fault row (2)
				// inside NewExamActivity.
				i_none.putExtra("Mode", 1);
				startActivity(i_none);
				break;
			}

			case R.id.rl_mycollection: {
				//我的收藏
				Intent i_collection = new Intent();
				i_collection.setClass(this, MyCollectionActivity.class);
				i_collection.putExtra("Code", topic.getCode());
				startActivity(i_collection);
				break;
			}

			case R.id.rl_mycount: {
				//统计分析
				Intent i_mycount = new Intent();
				i_mycount.setClass(this, CountActivity.class);
				i_mycount.putExtra("Code", topic.getCode());
				startActivity(i_mycount);
				break;
			}

			case R.id.rl_myfault: {
				// Fault practice opens only when the static exam manager reports more than zero
				// faults for this code. Otherwise a toast is shown and no screen starts.
				if (MainActivity.examManager.getDefaultCount(topic.getCode()) > 0) {
					//错题练习
					Intent i_fault = new Intent();
					i_fault.setClass(this, NewExamActivity.class);
					i_fault.putExtra("Code", topic.getCode());
					i_fault.putExtra("Mode", 2);
					startActivity(i_fault);
				} else {
					showToast("错题本为空");
				}
				break;
			}
			case R.id.rl_myrecord:
				//测试记录
				Intent i_record = new Intent();
				i_record.setClass(this, TestRecorderActivity.class);
				i_record.putExtra("Code", topic.getCode());
				startActivity(i_record);
				break;

			default:
				break;
		}
	}
}
