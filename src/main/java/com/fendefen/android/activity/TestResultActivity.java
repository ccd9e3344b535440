/*
 * Shows the score, wrong-answer count and unanswered count passed in by the exam screen, and
 * offers to review the wrong answers or take the exam again. Both actions start NewExamActivity
 * with the saved subject code. Review uses mode 2 with the exam id, and a retry uses mode 0.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

/**
 * 考试结果汇总
 */
public class TestResultActivity extends ActivitySupport implements View.OnClickListener {
	private static String TAG = TestResultActivity.class
			.getSimpleName();
	@ViewInject(R.id.line2_tv2)  // 分数
	private TextView score;
	@ViewInject(R.id.line3_tv2)	 // 错题数
	private TextView wrong;
	@ViewInject(R.id.line31_tv2)	// 未答数
	private TextView unWrite;
	@ViewInject(R.id.line4_tv1)	// 查看错题
	private TextView viewfault;
	@ViewInject(R.id.line5_tv1)// 重新考试
	private TextView retry;

	private String score_str;	// 考试分数
	private int wrongCount;		// 错题数量
	private int unWriteCount;
	private String code;	   // 科目编号
	private String examId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test_complete);
		// Injection must run before initView, since initView uses the annotated text views.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		code = getIntent().getStringExtra("Code");
		// The int score is turned into text, so score_str is never null and is "0" when the extra
		// is missing.
		score_str = getIntent().getIntExtra("score", 0) + "";
		wrongCount = getIntent().getIntExtra("wrong", 0);
		unWriteCount = getIntent().getIntExtra("unWrite", 0);
		// Appending "" turns a missing extra into the text "null" rather than a null reference.
		examId = getIntent().getStringExtra("ExamId")+"";
		if (score_str!=null) {
			// A perfect score hides both the review action and the wrong-count view.
			if (score_str.equals("100")) {
				viewfault.setVisibility(View.GONE);
				wrong.setVisibility(View.GONE);
			}
			score.setText(score_str);
		}
		
		wrong.setText(wrongCount + "");
		unWrite.setText(unWriteCount + "");
		
		viewfault.setOnClickListener(this);
		retry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line4_tv1:// 查看错题
			// Review opens only when there is at least one wrong answer; otherwise a toast says
			// the wrong-answer book is empty. The screen closes in both cases.
			if (wrongCount > 0) {
				Intent intent = new Intent();
				intent.putExtra("ExamId", examId);
				intent.putExtra("Code", code);
				intent.putExtra("Mode", 2);
				intent.setClass(this, NewExamActivity.class);
				startActivity(intent);
			} else {	
				showToast("错题本为空");
			}
			finish();
			break;
		case R.id.line5_tv1:// 重新考试
			Intent ii = new Intent();
			ii.setClass(this, NewExamActivity.class);
			ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ii.putExtra("Code", code);
			ii.putExtra("Mode", 0);
			startActivity(ii);
			// Closing this screen after starting the new exam keeps the result page out of the
			// back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
