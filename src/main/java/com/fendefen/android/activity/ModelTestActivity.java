/*
 * Shows a multiple-choice test screen holding one hard-coded question, with a one-hour countdown
 * drawn as HH:MM:SS. initView starts the Counter, binds the layout, builds the question and passes
 * it to setView. The hand-in button asks for confirmation in a dialog, the back button closes the
 * screen, and onDestroy stops the countdown.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.Question;

public class ModelTestActivity extends ActivitySupport implements
		View.OnClickListener {

	private static final String TAG = ChapterTest.class.getSimpleName();
	private RelativeLayout rl_choice_a, rl_choice_b, rl_choice_c, rl_choice_d,
			rl_handin;
	private TextView tv_choiceA, tv_choiceB, tv_choiceC, tv_choiceD, tv_numlist,
			rl_problem_title;
	private ImageView img_A, img_B, img_C, img_D;
	private TextView[] choice;
	private Question question;
	/**
	 * Scratch values written on each tick to split the remaining seconds into hours, minutes and
	 * seconds.
	 */
	private long first = 0, twice = 0, third = 0, mtmp = 0, mtmp2 = 0;
	private ImageButton back; // 回退
	private TextView timerTextView;
	private Counter counter;
	/**
	 * One-based number of the next question to show; setView prints it and then advances it.
	 */
	private int current = 1;// 当前题目
	private int totel = 100;// 总题目数
	private static final int SECONDS_PER_HOUR = 3600;
	private static final int SECONDS_PER_MINUTE = 60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_test);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks, which would otherwise keep writing to this screen's text view after
		// it is destroyed.
		counter.cancel();
	}

	private void initView() {
		timerTextView = (TextView) this.findViewById(R.id.tv_time);
		// 3,600,000 ms is one hour, ticking every 1000 ms, so the shown time counts down from
		// 01:00:00.
		counter = new Counter(3600000L, 1000L);
		counter.start();

		tv_numlist = (TextView) this.findViewById(R.id.tv_numlist);
		back = (ImageButton) this.findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		rl_handin = (RelativeLayout) this.findViewById(R.id.rl_handin);
		rl_handin.setOnClickListener(this);
		rl_choice_a = (RelativeLayout) this.findViewById(R.id.rl_choice_a);
		rl_choice_a.setOnClickListener(new ChoiceListener(rl_choice_a, img_A));
		rl_choice_a.setOnClickListener(this);
		rl_choice_b = (RelativeLayout) this.findViewById(R.id.rl_choice_b);
		rl_choice_b.setOnClickListener(this);
		rl_choice_c = (RelativeLayout) this.findViewById(R.id.rl_choice_c);
		rl_choice_c.setOnClickListener(this);
		rl_choice_d = (RelativeLayout) this.findViewById(R.id.rl_choice_d);
		rl_choice_d.setOnClickListener(this);

		rl_problem_title = (TextView) this.findViewById(R.id.rl_problem_title);
		tv_choiceA = (TextView) this.findViewById(R.id.tv_choiceA);
		img_A = (ImageView) this.findViewById(R.id.img_A);
		tv_choiceB = (TextView) this.findViewById(R.id.tv_choiceB);
		img_B = (ImageView) this.findViewById(R.id.img_B);
		tv_choiceC = (TextView) this.findViewById(R.id.tv_choiceC);
		img_C = (ImageView) this.findViewById(R.id.img_C);
		tv_choiceD = (TextView) this.findViewById(R.id.tv_choiceD);
		img_D = (ImageView) this.findViewById(R.id.img_D);
		// Array order matches answers one through four, so choice[i] gets answer i+1 in setView.
		choice = new TextView[] { tv_choiceA, tv_choiceB, tv_choiceC,
				tv_choiceD };
		getQuestions();
		setView(question);
	}

	private void getQuestions() {
		// The question is built in code rather than loaded; only the question text and the four
		// answers are shown by setView.
		question = new Question();
		question.setChapter("1");
		question.setSection("1");
		question.setDifficult(2);
		question.setZone("测试海域");
		question.setQuestion("《国际海上避碰规则》适应的船舶是指：");
		question.setAnswer1("在公海上的一切船舶");
		question.setAnswer2("在公海以及连接公海而可供海船航行的一切水域中的在航船舶和锚泊船");
		question.setAnswer3("除内河船舶之外的任何船");
		question.setAnswer4("在公海以及连接公海而可供海船航行的一切水域中的一切船舶");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_handin:
			// "取消" just closes the dialog; "确定" closes it and shows a submit-success toast, and
			// the countdown keeps running.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定要交卷吗？")
					.setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}

					})
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							showToast("提交成功", 2);
						}

					}).create().show();
			break;
		case R.id.rl_header_img_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void setView(Question q) {
		clearSelection();
		if (q != null) {
			// With current at 1 and totel at 100, the counter reads "1/100" and the title begins
			// with "1.".
			tv_numlist.setText(current + "/" + totel);
			rl_problem_title.setText(current + "." + q.getQuestion());
			choice[0].setText(q.getAnswer1());
			choice[1].setText(q.getAnswer2());
			choice[2].setText(q.getAnswer3());
			choice[3].setText(q.getAnswer4());
			current++;
		}
	}

	private void choose(String string) {
	}

	private void clearSelection() {
	}

	// 计数器类
	class Counter extends CountDownTimer {
		public Counter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			showToast("交卷了!");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining milliseconds are turned into whole seconds; for example, 3,599,000 ms
			// gives 3599, which takes the middle branch with 59 minutes and 59 seconds, so the
			// view shows "00:59:59".
			first = millisUntilFinished / (1000);
			if (first < SECONDS_PER_MINUTE) {
				timerTextView.setText("00:00:" + (first < 10 ? "0" + first : first));
			} else if (first < SECONDS_PER_HOUR) {
				twice = first % SECONDS_PER_MINUTE;
				mtmp = first / SECONDS_PER_MINUTE;
				if (twice == 0) {
					timerTextView.setText("00:" + (mtmp < 10 ? "0" + mtmp : mtmp)
							+ ":00");
				} else {
					timerTextView
							.setText("00:"
									+ (mtmp < 10 ? "0" + mtmp : mtmp)
									+ ":"
									+ (twice < 10 ? "0" + twice : twice));
				}
			} else {
				// Because the counter starts at 3600 s, this branch is only reached on the first
				// tick, where twice is 0 and the view shows "01:00:00".
				twice = first % SECONDS_PER_HOUR;
				mtmp = first / SECONDS_PER_HOUR;
				if (twice == 0) {
					timerTextView.setText("0" + (first / SECONDS_PER_HOUR) + ":00:00");
				} else if (twice < SECONDS_PER_MINUTE) {
					timerTextView.setText((mtmp < 10 ? "0" + mtmp : mtmp)
							+ ":00:" + (twice < 10 ? "0" + twice : twice));
				} else {
					third = twice % SECONDS_PER_MINUTE;
					mtmp2 = twice / SECONDS_PER_MINUTE;
					if (third == 0) {
						timerTextView.setText((mtmp < 10 ? "0" + mtmp : mtmp)
								+ ":" + (mtmp2 < 10 ? "0" + mtmp2 : mtmp2)
								+ ":00");
					} else {
						timerTextView.setText((mtmp < 10 ? "0" + mtmp : mtmp)
								+ ":" + (mtmp2 < 10 ? "0" + mtmp2 : mtmp2)
								+ ":" + third);
					}
				}

			}
		}
	}

	class ChoiceListener implements android.view.View.OnClickListener {
		RelativeLayout layout;
		ImageView img;

		ChoiceListener(RelativeLayout layout, ImageView img) {
			this.layout = layout;
			this.img = img;
		}

		@Override
		public void onClick(View v) {
			// All four answer images are cleared first, so only the image tied to the tapped row
			// stays pressed.
			img_A.setPressed(false);
			img_B.setPressed(false);
			img_C.setPressed(false);
			img_D.setPressed(false);
			img.setPressed(true);
		}

	}
}
