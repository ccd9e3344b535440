/*
 * Runs a timed multiple-choice exam screen. init loads the exam for the "Code" intent extra on a
 * pool thread, and MyHandler passes control back to the UI thread so initData can start the
 * countdown and show the first question. The answer to each question is kept in
 * MySharedPreferences under "exam_answer_" plus the question id, as 1 to 4 for A to D, with 0
 * meaning unanswered. initQuestion, chose and the question grid all read or write that store, and
 * doHandIN reads it to score the exam. Hand-in is reached from the hand-in button, the back key or
 * the timer running out, and it clears the stored answers before opening TestResultActivity.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.Carry;
import com.fendefen.android.model.Question;
import com.fendefen.android.util.FileUtil;
import com.fendefen.android.util.MySharedPreferences;
import com.fendefen.android.util.StringUtil;
import com.fendefen.android.util.ThreadPoolUtils;
import com.fendefen.android.view.GestureListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExamActivity extends ActivitySupport {

	/**
	 * Root of external storage; question images are looked up under its Fendefen folder.
	 */
	private static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	// 报名ID
	private String code;
	@ViewInject(R.id.exam_problem_contents)
	// 题目
	private TextView contents;
	@ViewInject(R.id.exam_choiceA)
	// 选项A
	private TextView exam_choiceA;
	@ViewInject(R.id.exam_choiceB)
	// 选项B
	private TextView exam_choiceB;
	@ViewInject(R.id.exam_choiceC)
	// 选项C
	private TextView exam_choiceC;
	@ViewInject(R.id.exam_choiceD)
	// 选项D
	private TextView exam_choiceD;
	@ViewInject(R.id.exam_choice_a)
	// 选项A
	private RelativeLayout choiceA;
	@ViewInject(R.id.exam_choice_b)
	// 选项B
	private RelativeLayout choiceB;
	@ViewInject(R.id.exam_choice_c)
	// 选项C
	private RelativeLayout choiceC;
	@ViewInject(R.id.exam_choice_d)
	// 选项D
	private RelativeLayout choiceD;

	@ViewInject(R.id.exam_image_A)
	// 选项A图片
	private ImageView exam_image_A;
	@ViewInject(R.id.exam_image_B)
	// 选项B图片
	private ImageView exam_image_B;
	@ViewInject(R.id.exam_image_C)
	// 选项C图片
	private ImageView exam_image_C;
	@ViewInject(R.id.exam_image_D)
	// 选项D图片
	private ImageView exam_image_D;

	@ViewInject(R.id.tv_exam_time)
	// 计时器
	private TextView timeView;

	/**
	 * Loading dialog shown while the exam is fetched; initData dismisses it.
	 */
	Dialog dialog;
	@ViewInject(R.id.rl_exam_handin)
	// 交卷
	private RelativeLayout rl_handin;

	// 问题集合
	private List<Question> examList;
	@ViewInject(R.id.exam_now_index)
	// 当前第几题
	private TextView exam_index;
	@ViewInject(R.id.exam_item_id)
	// 题目区域
	private RelativeLayout exam_item_id;
	@ViewInject(R.id.exam_image)
	// 问题图片
	private ImageView exam_image;

	@ViewInject(R.id.exam_handin)
	// 交卷
	private TextView exam_handin;

	@ViewInject(R.id.tv_exam_numlist)
	// 题目列表
	private TextView tv_exam_numlist;

	@ViewInject(R.id.rl_exam_numlist)
	// 题目列表
	private RelativeLayout tv_num;
	@ViewInject(R.id.mond_exam_list)
	// 题目列表布局
	private TableLayout manLayOut;

	// 计时器的时间
	private long costtime;

	/**
	 * Exam length in minutes. It is overwritten by the loaded exam and multiplied by 60 for
	 * seconds and by 60000 for the countdown.
	 */
	private int totaltime = 60;

	// 背景
	@ViewInject(R.id.exp_img)
	private ImageView exp_img;

	// 总共几道题目
	int total = 0;

	// 现在第几题
	int nowNum = 0;

	/**
	 * Exam data for this code, filled in by the background task in init.
	 */
	private Carry carry;
	/**
	 * Delivers the load-finished message from the pool thread to the UI thread.
	 */
	private MyHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (counter != null) {
			counter.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The work is split because views may only be touched on the UI thread. The pool thread fills
	 * carry, totaltime, examList and total, then sends message 0, and MyHandler runs initData once
	 * those fields are set.
	 */
	public void init() {
		code = this.getIntent().getStringExtra("Code");
		handler = new MyHandler(this);
		dialog = createLoadingDialog(this, "正在生成试卷...");
		dialog.show();
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				carry = MainActivity.examManager.getCarry(code);
				totaltime = carry.getTime();
				examList = carry.getQuestions();
				total = carry.getNum();
				// 发送消息给主线程
				handler.obtainMessage(0).sendToTarget();
			}
		});
	}

	private void initData() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		LinearLayout view = (LinearLayout) findViewById(R.id.ll_exam);
		view.setLongClickable(true);
		view.setOnTouchListener(new MyGestureListener(this));

		// The start timestamp serves as this attempt's id. doHandIN reads it back to tag the score
		// record and the wrong-question entries.
		String examId = System.currentTimeMillis() + "";
		MySharedPreferences.setKeyValueString(context, "examId", examId);
		// 显示交卷
		rl_handin.setVisibility(View.VISIBLE);
		// Ticks every second for totaltime minutes. For example, 60 minutes gives 3,600,000 ms.
		// The timer starts even if the list turns out to be empty, and onDestroy cancels it when
		// finish() closes the page.
		counter = new Counter(totaltime * 60 * 1000, 1000);
		counter.start();
		// 先初始化一波问题数据
		if (examList.size() > 0) {
			// 初始化总数
			total = examList.size();
			// 初始化当前第一题
			nowNum = 0;
			// nowNum is 0-based, while the screen shows nowNum + 1.
			initQuestion(nowNum);
		} else {
			// 没有题目则关闭页面
			finish();
		}
	}

	/**
	 * 初始化题目信息
	 * @param nowNO
	 */
	public void initQuestion(int nowNO) {
		// Callers must pass an index in 0..total-1; the prev/next buttons, swipes and grid buttons
		// all check these bounds first.
		Question question = examList.get(nowNO);
		nowNum = nowNO;
		// All four marks are cleared first so a mark left from the previous question does not
		// carry over; the stored answer is restored below.
		exam_image_A.setSelected(false);
		exam_image_B.setSelected(false);
		exam_image_C.setSelected(false);
		exam_image_D.setSelected(false);

		exam_index.setText((nowNO + 1) + ".");
		tv_exam_numlist.setText((nowNO + 1) + "/" + total);

		String url = question.getQuestion_img();
		Log.e("url>>>", url == null ? "NULL" : url);

		if (url == null || "".equals(url)) {
			exam_image.setVisibility(View.GONE);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;

			// Tries the shared image folder first. If the file is not there, it falls back to a
			// folder named after the exam code.
			String fileUrl = SDCARD + "/Fendefen/" + "/" + url;
			if (FileUtil.isExist(fileUrl)) {
				fileUrl = SDCARD + "/Fendefen/" + "/" + url;
			} else {
				fileUrl = SDCARD + "/Fendefen/" + code + "/" + url;
			}
			Log.e("File>>>", fileUrl);
			// With inSampleSize 2, the bitmap is decoded at half its width and height, which is a
			// quarter of the pixels.
			Bitmap bm = BitmapFactory.decodeFile(fileUrl, options);
			exam_image.setImageBitmap(bm);
			exam_image.setVisibility(View.VISIBLE);
		}

		String questr = question.getQuestion();
		contents.setText(questr);

		String answer1 = question.getAnswer1();
		exam_choiceA.setText(answer1);

		String answer2 = question.getAnswer2();
		exam_choiceB.setText(answer2);

		String answer3 = question.getAnswer3();
		// Questions with only two choices hide rows C and D instead of showing them empty.
		if (!StringUtil.empty(answer3)) {

			exam_choiceC.setText(answer3);
			choiceC.setVisibility(View.VISIBLE);
		} else {
			choiceC.setVisibility(View.GONE);
		}

		String answer4 = question.getAnswer4();
		if (!StringUtil.empty(answer4)) {
			exam_choiceD.setText(answer4);
			choiceD.setVisibility(View.VISIBLE);
		} else {
			choiceD.setVisibility(View.GONE);
		}

		// 选项状态
		int nowAn = MySharedPreferences.getKeyValue(context, "exam_answer_"
				+ question.getId());
		// A stored 0 means unanswered, so no mark is shown.
		if (nowAn != 0) {
			if (nowAn == 1) {
				exam_image_A.setSelected(true);
			} else if (nowAn == 2) {
				exam_image_B.setSelected(true);
			} else if (nowAn == 3) {
				exam_image_C.setSelected(true);
			} else if (nowAn == 4) {
				exam_image_D.setSelected(true);
			}
		}
	}

	/**
	 * 选项响应事件
	 */
	@OnClick({ R.id.exam_choice_a, R.id.exam_choice_b, R.id.exam_choice_c,
			R.id.exam_choice_d, R.id.exam_image_A, R.id.exam_image_B,
			R.id.exam_image_C, R.id.exam_image_D })
	public void chose(View view) {
		int nowAnswer = 0;
		// The row and its image both pick the same choice. Exactly one mark is selected, and its
		// value is 1 to 4 for A to D.
		switch (view.getId()) {
		case R.id.exam_choice_a:
		case R.id.exam_image_A:
			exam_image_A.setSelected(true);
			exam_image_B.setSelected(false);
			exam_image_C.setSelected(false);
			exam_image_D.setSelected(false);

			nowAnswer = 1;
			break;
		case R.id.exam_choice_b:
		case R.id.exam_image_B:
			exam_image_A.setSelected(false);
			exam_image_B.setSelected(true);
			exam_image_C.setSelected(false);
			exam_image_D.setSelected(false);

			nowAnswer = 2;
			break;
		case R.id.exam_choice_c:
		case R.id.exam_image_C:
			exam_image_A.setSelected(false);
			exam_image_B.setSelected(false);
			exam_image_C.setSelected(true);
			exam_image_D.setSelected(false);

			nowAnswer = 3;
			break;
		case R.id.exam_choice_d:
		case R.id.exam_image_D:
			exam_image_A.setSelected(false);
			exam_image_B.setSelected(false);
			exam_image_C.setSelected(false);
			exam_image_D.setSelected(true);

			nowAnswer = 4;
			break;
		}

		// Saving straight away keeps the choice when the user moves to another question, and lets
		// the grid colour the button.
		Question question = examList.get(nowNum);
		MySharedPreferences.setKeyValue(context,
				"exam_answer_" + question.getId(), nowAnswer);

	}

	@OnClick({ R.id.exam_handin, R.id.rl_exam_handin, R.id.rl_handin })
	public void handIn(View view) {
		// The confirm action sits on the negative button, so "确定" hands in and "取消" only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("确定要交卷吗？")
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
						doHandIN();
					}
				});
		builder.create().show();
	}

	/**
	 * 交卷事件
	 */
	public void doHandIN() {
		// 正确数
		int totalNum = 0;
		// 未完成数
		int unWrite = 0;
		// 错误数
		int wrong = 0;
		// 考试总得分
		float totalValue = 0;
		// The attempt id has to be read before the loop, because the loop removes it from
		// preferences.
		String examId = MySharedPreferences.getKeyValueString(context, "examId");
		for (Question q : examList) {
			int nowAn = MySharedPreferences.getKeyValue(context, "exam_answer_"
					+ q.getId());
			// Unanswered questions only add to unWrite; they are not marked done or saved as
			// wrong.
			if (nowAn == 0) {
				unWrite++;
			} else {
				// 设置完成状态
				MainActivity.examManager.setDone(q.getId(), code);
				String realAn = q.getCorrectanswer();
				int relAnswer = 0;
				// The letter A to D maps to the same 1 to 4 scale as the stored answer. If the
				// correct answer is empty, the question counts as neither right nor wrong.
				if (!StringUtil.empty(realAn)) {
					switch (realAn) {
					case "A":
						relAnswer = 1;
						break;
					case "B":
						relAnswer = 2;
						break;
					case "C":
						relAnswer = 3;
						break;
					case "D":
						relAnswer = 4;
						break;
					}

					if (nowAn == relAnswer) {
						// 答对
						totalNum++;
					} else {
						// 设置默认题目
						wrong++;
						// Failures while saving a wrong question are only logged, so one error
						// does not stop scoring.
						try {
							MainActivity.examManager.saveDefault(code, q.getId(),
									examId);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
			// Clearing each stored answer means the next attempt of this exam starts blank.
			MySharedPreferences.removeScore(this, "exam_answer_" + q.getId());
			MySharedPreferences.removeScore(this, "examId");
		}

		// The time used is worked out from first, the remaining seconds last set by
		// Counter.onTick. If no tick has run, first is 0 and the full exam time is reported.
		String timeStr = getCostTime();
		getCostTime();
		// 保存我的成绩
		MainActivity.examManager.saveTestRecorser(totalNum, code, examId
				+ "", timeStr);

		Intent intents = new Intent();
		intents.setClass(this, TestResultActivity.class);
		intents.putExtra("Code", code);
		intents.putExtra("score", totalNum);
		// The wrong count passed to the result screen includes unanswered questions. For example,
		// 3 wrong and 2 blank send 5, with unWrite 2 also passed on its own.
		intents.putExtra("wrong", (wrong + unWrite));
		intents.putExtra("unWrite", unWrite);
		intents.putExtra("ExamId", examId);
		this.startActivity(intents);
		// The exam page is closed so back from the result screen does not return to it.
		this.finish();
	}

	/**
	 * 获取考试用时
	 * @return
	 */
	private String getCostTime() {
		// Builds the time used as a zero-padded HH:MM:SS string. For example, with totaltime 60
		// and first 2535, 3600 - 2535 = 1065 s, which is 17 min 45 s, giving "00:17:45".
		String s = "";
		// 已用时间（秒）
		long costtime = totaltime * 60 - first;
		long twice;
		long mtmp;
		// 不足一分钟
		if (costtime < 60) {
			if (costtime < 10) {
				s = "00:00:0" + costtime;
			} else {
				s = "00:00:" + costtime;
			}
		} else if (costtime < 3600) {
			twice = costtime % 60;// 秒钟
			mtmp = costtime / 60;// 整数的分钟
			if (twice == 0) {
				if (mtmp < 10) {
					s = "00:0" + mtmp + ":00";
				} else {
					s = "00:" + mtmp + ":00";
				}
			} else {
				if (mtmp < 10) {
					s = "00:0" + mtmp + ":";
				} else {
					s = "00:" + mtmp + ":";
				}
				if (twice < 10) {
					s = s + "0" + twice;
				} else {
					s = s + twice;
				}
			}
		} else {
			// Splits off the whole hours and keeps the rest in twice. For example, 3725 s gives
			// mtmp 1 and twice 125, so below third is 5 and mtmp2 is 2, and the result is
			// "01:02:05".
			twice = costtime % 3600;// 分钟和秒
			mtmp = costtime / 3600;// 小时
			if (twice == 0) {
				s = (mtmp < 10 ? "0" + mtmp : mtmp + "") + ":00:00";
			} else {
				// 小于一分钟
				if (twice < 60) {
					if (mtmp < 10) {
						s = "0" + mtmp;
					} else {
						s = mtmp + "";
					}
					s = s + ":00:";
					if (twice < 10) {
						s = s + "0" + twice;
					} else {
						s = s + twice;
					}
				} else {
					long third = twice % 60;// 秒钟
					long mtmp2 = twice / 60;// 整数的分钟
					if (third == 0) {
						if (mtmp < 10) {
							s = "0" + mtmp;
						} else {
							s = mtmp + "";
						}
						s = s + ":";
						if (mtmp2 < 10) {
							s = s + "0" + mtmp2;
						} else {
							s = s + mtmp2;
						}
						s = s + ":00";
					} else {
						if (mtmp < 10) {
							s = "0" + mtmp;
						} else {
							s = mtmp + "";
						}
						s = s + ":";
						if (mtmp2 < 10) {
							s = s + "0" + mtmp2;
						} else {
							s = s + mtmp2;
						}
						s = s + ":";
						if (third < 10) {
							s = s + "0" + third;
						} else {
							s = s + third;
						}
					}
				}
			}
		}
		return s;
	}

	// 上一题, 下一题的点击事件
	@OnClick({ R.id.exam_prev, R.id.exam_next })
	public void changeNum(View view) {
		// 当前的第几题
		int nowN = nowNum + 1;
		// nowN is 1-based. Prev stops at question 1 and next stops at question total, so
		// initQuestion never gets an out-of-range index.
		switch (view.getId()) {
		case R.id.exam_prev:// 上一题
			if (nowN > 1) {
				nowNum--;
				initQuestion(nowNum);
			} else {
				showToast("当前已经是第一题！");
			}
			break;
		case R.id.exam_next:// 下一题
			if (nowN >= total) {
				showToast("当前已经是最后一道题");
			} else {
				nowNum++;
				initQuestion(nowNum);
			}
			break;
		}

	}

	/**
	 * Swaps the question area for a grid of numbered buttons, one per question, that jumps to the
	 * chosen question.
	 */
	@OnClick(R.id.rl_exam_numlist)
	public void initView(View view) {
		// 试题列表界面
		exam_item_id.setVisibility(View.GONE);
		manLayOut.setVisibility(View.VISIBLE);
		// 总页数
		int nowcount = 4;
		// Rows are the ceiling of total / 4. For example, 10 questions give 2 full rows plus 1,
		// and the third row breaks after t = 8 and 9.
		int pageNum = total / nowcount;
		if (total % nowcount > 0)
			pageNum++;

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// 按钮的宽度
		int nowWidth = (width - 24) / 4;

		// This local nowNum shadows the field, so building the grid does not change the current
		// question.
		int nowNum = 0;
		// The grid is rebuilt from scratch on each open so colours reflect the latest answers.
		manLayOut.removeAllViews();
		for (int i = 1; i <= pageNum; i++) {
			TableRow tableRow = new TableRow(this);
			for (int t = i * nowcount - nowcount; t < i * nowcount; t++) {
				if (t >= total) {
					break;
				}
				Button button = new Button(context);
				button.setWidth(nowWidth);
				nowNum = t + 1;
				String nowTitle = nowNum + "";
				button.setText(nowTitle);
				Question question = examList.get(t);
				// 选项状态
				int nowAn = MySharedPreferences.getKeyValue(context,
						"exam_answer_" + question.getId());
				// Answered questions are shown in blue and unanswered ones in black.
				if (nowAn == 0) {
					button.setTextColor(Color.BLACK);
				} else {
					button.setTextColor(Color.BLUE);
				}
				// The tag holds the 0-based index, which the click handler parses to choose the
				// question.
				button.setTag(t + "");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Button button = (Button) v;
						// 当前是第几题
						String s = button.getText() + "";
						// 获取题目index
						String s2 = button.getTag() + "";

						manLayOut.setVisibility(View.GONE);
						exam_item_id.setVisibility(View.VISIBLE);
						initQuestion(Integer.parseInt(s2));
					}
				});

				tableRow.addView(button);
			}
			tableRow.setGravity(Gravity.CENTER);
			manLayOut.addView(tableRow);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and replaced by the hand-in prompt, so the key
		// itself does not close the exam.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键时提示交卷
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("确定要交卷吗？")
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							})
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									doHandIN();
								}
							});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Scratch values for Counter.onTick. first is the remaining whole seconds, which getCostTime
	 * reads to work out the time used.
	 */
	private long first = 0, twice = 0, third = 0, mtmp = 0, mtmp2 = 0;
	private Counter counter;

	/**
	 * Counts down the exam time, shows the remaining time as HH:MM:SS each second, and hands in
	 * automatically when it runs out.
	 */
	class Counter extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            the number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            the interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public Counter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			showToast("交卷了!");
			// Reaching zero scores whatever has been answered, with no confirmation.
			doHandIN();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining whole seconds. For example, 2,535,400 ms gives 2535, shown as "00:42:15".
			first = (millisUntilFinished / 1000);
			// 不足一分钟
			if (first < 60) {
				if (first < 10) {
					timeView.setText("00:00:0" + first);
				} else {
					timeView.setText("00:00:" + first);

				}
			} else if (first < 3600) {
				twice = first % 60;// 秒钟
				mtmp = first / 60;// 整数的分钟
				if (twice == 0) {
					if (mtmp < 10) {
						timeView.setText("00:0" + mtmp + ":00");
					} else {
						timeView.setText("00:" + mtmp + ":00");
					}
				} else {
					if (mtmp < 10) {
						timeView.setText("00:0" + mtmp + ":");
					} else {
						timeView.setText("00:" + mtmp + ":");
					}
					if (twice < 10) {
						// Each step appends to the text already set, so the order of setText calls
						// builds the string left to right.
						timeView.setText(timeView.getText() + "0" + twice);
					} else {
						timeView.setText(timeView.getText() + "" + twice);
					}
				}
			} else {
				twice = first % 3600;// 分钟和秒
				mtmp = first / 3600;// 小时
				if (twice == 0) {
					// Whole hours only, for example 7200 s gives "02:00:00". The hour is always
					// prefixed with "0" here.
					timeView.setText("0" + (first / 3600) + ":00:00");
				} else {
					// 小于一分钟
					if (twice < 60) {
						if (mtmp < 10) {
							timeView.setText("0" + mtmp);
						} else {
							timeView.setText(mtmp + "");
						}
						timeView.setText(timeView.getText() + ":00:");
						if (twice < 10) {
							timeView.setText(timeView.getText() + "0" + twice);
						} else {
							timeView.setText(timeView.getText() + "" + twice);
						}
					} else {
						// twice holds the seconds past the hour. For example, 3725 s leaves twice
						// 125, so third is 5 and mtmp2 is 2, shown as "01:02:05".
						third = twice % 60;// 秒钟
						mtmp2 = twice / 60;// 整数的分钟
						if (third == 0) {
							if (mtmp < 10) {
								timeView.setText("0" + mtmp);
							} else {
								timeView.setText(mtmp + "");
							}
							timeView.setText(timeView.getText() + ":");
							if (mtmp2 < 10) {
								timeView
										.setText(timeView.getText() + "0" + mtmp2);
							} else {
								timeView.setText(timeView.getText() + "" + mtmp2);
							}
							timeView.setText(timeView.getText() + ":00");
						} else {
							if (mtmp < 10) {
								timeView.setText("0" + mtmp);
							} else {
								timeView.setText(mtmp + "");
							}
							timeView.setText(timeView.getText() + ":");
							if (mtmp2 < 10) {
								timeView
										.setText(timeView.getText() + "0" + mtmp2);
							} else {
								timeView.setText(timeView.getText() + "" + mtmp2);
							}
							timeView.setText(timeView.getText() + ":");
							timeView.setText(timeView.getText()
									+ (third < 10 ? "0" : "") + third);
						}
					}
				}
			}
		}
	}

	/**
	 * 重写手势监听器，设置手势动作
	 */
	private class MyGestureListener extends GestureListener {
		public MyGestureListener(Context context) {
			super(context);
		}

		// 手势从右向左划过
		@Override
		public boolean left() {
			Log.e("test", "向左滑");
			// A right-to-left swipe moves to the next question, with the same bounds as the next
			// button.
			if ((nowNum + 1) >= total) {
				showToast("当前已经是最后一道题");
			} else {
				nowNum++;
				initQuestion(nowNum);
			}
			return super.left();
		}

		// 手势从左向右划过
		@Override
		public boolean right() {
			Log.e("test", "向右滑");
			// A left-to-right swipe moves to the previous question, stopping at the first one.
			if ((nowNum + 1) > 1) {
				nowNum--;
				initQuestion(nowNum);
			} else {
				showToast("当前已经是第一题！");
			}
			return super.right();
		}
	}
	/**
	 * Holds the activity only through a weak reference, so a message still queued does not keep a
	 * closed activity in memory.
	 */
	static class MyHandler extends Handler {

		WeakReference<ExamActivity> mActivity;

		MyHandler(ExamActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ExamActivity thisActivity = mActivity.get();
			// If the activity has already been collected, pending messages are dropped instead of
			// being handled.
			if (thisActivity != null) {
				switch (msg.what) {
				case 0: // 数据加载完成
					thisActivity.initData();
					break;
				}
			} else {
				//解决内存泄露
				removeCallbacksAndMessages(null);
			}
		}

	}

}
