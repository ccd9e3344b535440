/*
 * Runs a multiple-choice question session in one of four modes chosen by the "Mode" intent extra:
 * a timed exam (0), chapter practice (1), a list from getDefaultList or getDefaultListByExamId (2)
 * and a collection list (3). onCreate injects the views and wires the listeners. getCarry then
 * loads the questions on a pool thread and posts message 0 to MyHandler, whose initQuestion starts
 * the countdown in mode 0 and shows question 1. Each chosen answer is stored in
 * MySharedPreferences as 1 to 4 under "exam_answer_" plus the question id, and loadQuestion, the
 * number grid and doHandIN read those keys back. In mode 0, doHandIN scores the stored answers,
 * saves a record with the elapsed time derived from Counter's last tick, and opens
 * TestResultActivity.
 */
package com.fendefen.android.activity;

import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.Carry;
import com.fendefen.android.model.Question;
import com.fendefen.android.util.FileUtil;
import com.fendefen.android.util.MySharedPreferences;
import com.fendefen.android.util.StringUtil;
import com.fendefen.android.util.ThreadPoolUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewExamActivity extends ActivitySupport implements OnClickListener{

	protected static final String TAG = NewExamActivity.class.getSimpleName();

	/**
	 * Questions in display order, filled by getCarry on a pool thread and shrunk by the remove
	 * actions in modes 2 and 3. The current question sits at position indexCurrent - 1.
	 */
	private List<Question> mList;

	/**
	 * Created only in mode 0 by initQuestion and null in the other modes, which is why onDestroy
	 * checks it before cancelling.
	 */
	private Counter counter;

	/**
	 * External storage root, read once when the class loads; images are resolved beneath its
	 * Fendefen folder.
	 */
	private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

	private String chapter;

	/**
	 * Set only in mode 0 from examManager.getCarry(code); it supplies the time limit, the
	 * questions and the count.
	 */
	private Carry carry;
	@ViewInject(R.id.exam_layout)
	private RelativeLayout exam_layout;

	/**
	 * 1-based number of the question on screen. Valid values run from 1 to total, a range that
	 * btn_prev, btn_next and the remove actions maintain.
	 */
	private int indexCurrent = 1;

	/**
	 * Question count. It stays 0 until getCarry finishes, then equals mList.size(), except in mode
	 * 0 where it comes from carry.getNum().
	 */
	private int total = 0;

	/**
	 * 0 is the timed exam, 1 chapter practice, 2 the list from getDefaultList or
	 * getDefaultListByExamId, 3 the collection list. It is 1 when the intent carries no "Mode"
	 * extra.
	 */
	private int mode;

	private static final int SECONDS_PER_MINUTE = 60;

	private static final int SECONDS_PER_HOUR = 3600;

	@ViewInject(R.id.mond_exam_list)
	private TableLayout manLayOut;

	@ViewInject(R.id.back)
	private ImageButton back;

	@ViewInject(R.id.top_first)
	private RelativeLayout top_first;

	@ViewInject(R.id.top_second)
	private RelativeLayout top_second;

	@ViewInject(R.id.top_first_icon)
	private ImageView top_first_icon;

	@ViewInject(R.id.top_first_tv)
	private TextView top_first_tv;

	@ViewInject(R.id.top_second_tv)
	private TextView top_second_tv;

	@ViewInject(R.id.top_second_icon)
	private ImageView top_second_icon;

	@ViewInject(R.id.indicator)
	private RelativeLayout indicator;

	@ViewInject(R.id.indicator_icon)
	private ImageView indicator_icon;

	@ViewInject(R.id.indicator_tv)
	private TextView indicator_tv;
	
	@ViewInject(R.id.exam_content_tv)
	private TextView content;

	@ViewInject(R.id.exam_content_img)
	private ImageView content_img;

	@ViewInject(R.id.exam_content_index)
	private TextView index;

	@ViewInject(R.id.choice_a)
	private RelativeLayout choice_a;

	@ViewInject(R.id.choice_b)
	private RelativeLayout choice_b;


	@ViewInject(R.id.choice_c)
	private RelativeLayout choice_c;

	@ViewInject(R.id.choice_d)
	private RelativeLayout choice_d;

	@ViewInject(R.id.choice_a_icon)
	private ImageView icon_a;

	@ViewInject(R.id.choice_b_icon)
	private ImageView icon_b;

	@ViewInject(R.id.choice_c_icon)
	private ImageView icon_c;

	@ViewInject(R.id.choice_d_icon)
	private ImageView icon_d;

	@ViewInject(R.id.choice_a_tv)
	private TextView tv_a;

	@ViewInject(R.id.choice_b_tv)
	private TextView tv_b;

	@ViewInject(R.id.choice_c_tv)
	private TextView tv_c;

	@ViewInject(R.id.choice_d_tv)
	private TextView tv_d;

	@ViewInject(R.id.choice_a_img)
	private ImageView img_a;

	@ViewInject(R.id.choice_b_img)
	private ImageView img_b;

	@ViewInject(R.id.choice_c_img)
	private ImageView img_c;

	@ViewInject(R.id.choice_d_img)
	private ImageView img_d;

	@ViewInject(R.id.explanation)
	private RelativeLayout explanation;

	@ViewInject(R.id.explanation_img)
	private ImageView exp_img;

	@ViewInject(R.id.explanation_tv)
	private TextView exp_tv;

	@ViewInject(R.id.btn_next)
	private Button next;

	@ViewInject(R.id.btn_prev)
	private Button prev;

	/**
	 * Whether the explanation opens after answering in modes 1 to 3; top_second toggles it. When
	 * false, answering auto-advances as it does in mode 0.
	 */
	private boolean exp_show = true;
	
	private MyHandler handler;

	/**
	 * Written by Counter.onTick on each tick. first holds the seconds left and is read by
	 * getCostTime to work out the time used; the others hold the split hour, minute and second
	 * parts.
	 */
	private long first = 0, twice = 0, third = 0, mtmp = 0, mtmp2 = 0;
	/**
	 * Time limit in minutes. It is replaced by carry.getTime() in mode 0 and turned into
	 * milliseconds for Counter as totaltime*60*1000.
	 */
	private int totaltime = 60;
	private long costtime;
	/**
	 * Identifies the question set: it is passed to every examManager call and used as the image
	 * subfolder.
	 */
	private String code;
	/**
	 * Intent "ExamId". In mode 2 a non-empty value selects getDefaultListByExamId instead of
	 * getDefaultList. It is separate from the "examId" preference written in getData.
	 */
	private String examid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_new);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Order matters: the handler must exist before getCarry posts to it. initTop runs before
	 * loading, so the indicator reads "1/0" until loadQuestion rewrites it.
	 */
	private void init() {
		handler = new MyHandler(this);
		getData();
		initTop();
		initBottom();
		initQuestionView();
		getCarry();
	}

	/**
	 * In mode 0 the explanation stays hidden for the whole session. Every choice, every image and
	 * the explanation image are routed to onClick.
	 */
	private void initQuestionView() {
		if(mode == 0){
			explanation.setVisibility(View.GONE);
		}
		choice_a.setOnClickListener(this);
		choice_b.setOnClickListener(this);
		choice_c.setOnClickListener(this);
		choice_d.setOnClickListener(this);
		content_img.setOnClickListener(this);
		img_a.setOnClickListener(this);
		img_b.setOnClickListener(this);
		img_c.setOnClickListener(this);
		img_d.setOnClickListener(this);
		exp_img.setOnClickListener(this);
	}
	private void getData() {
		Intent thisIntent = getIntent();
		chapter = getIntent().getStringExtra("Chapter");
		mode = thisIntent.getIntExtra("Mode",1);
		code = thisIntent.getStringExtra("Code");
		examid = thisIntent.getStringExtra("ExamId");
		// In mode 0 a fresh exam id, the current time in milliseconds as text, is stored under
		// "examId". doHandIN reads it to tag wrong answers and the saved record.
		if(mode == 0){
			String examId = System.currentTimeMillis()+"";
			MySharedPreferences.setKeyValueString(NewExamActivity.this,"examId",examId);
		}
	}

	/**
	 * The lists are fetched off the main thread. mList is first reset to an empty list, so code
	 * that reads it before loading finishes sees size 0. Message 0 is sent after the switch, so
	 * initQuestion runs on the main thread, where the handler was created, only once mList and
	 * total are set.
	 */
	private void getCarry() {
		mList = new ArrayList<Question>();
		ThreadPoolUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				switch (mode) {
				case 0:
					carry = MainActivity.examManager.getCarry(code);
					totaltime = carry.getTime();
					mList = carry.getQuestions();
					total = carry.getNum();
					break;
				case 1:
					mList = MainActivity.examManager.getCarriesByChapter(code,chapter);
					total = mList.size();
					break;
				case 2:
					if(examid == null || "".equals(examid)){
					mList = MainActivity.examManager.getDefaultList(code,chapter);
					}else{
						mList = MainActivity.examManager.getDefaultListByExamId(examid);
					}
					total = mList.size();
					break;
					
				case 3:
					mList = MainActivity.examManager.getCollectionList(code,chapter);
					total = mList.size();
				default:
					break;
				}
				handler.obtainMessage(0).sendToTarget();
			}
		});
	}

	/**
	 * Sets up the two top buttons per mode. In mode 0 the second slot gets only the clock icon and
	 * no listener, and Counter.onTick writes its text. Modes 2 and 3 share the remove button and
	 * the explanation toggle.
	 */
	private void initTop() {
		back.setOnClickListener(this);
		switch (mode) {
		case 0:
			top_first_icon.setBackgroundResource(R.drawable.handin);
			top_first_tv.setText("交卷");
			top_first.setOnClickListener(this);

			top_second_icon.setBackgroundResource(R.drawable.time);

			break;
		case 1:
			top_first_icon.setBackgroundResource(R.drawable.collect);
			top_first_tv.setText("收藏");
			top_first.setOnClickListener(this);

			top_second_icon.setBackgroundResource(R.drawable.seedetail);
			top_second_tv.setText("试题详解");
			top_second.setOnClickListener(this);
			break;
		case 2:
		case 3:
			top_first_icon.setBackgroundResource(R.drawable.yichuicon);
			top_first_tv.setText("移除");
			top_first.setOnClickListener(this);

			top_second_icon.setBackgroundResource(R.drawable.seedetail);
			top_second_tv.setText("试题详解");
			top_second.setOnClickListener(this);
			break;
		default:
			break;
		}

		indicator_icon.setBackgroundResource(R.drawable.numlist);
		indicator_tv.setText(indexCurrent+"/"+total);
		indicator.setOnClickListener(this);
	}
	/**
	 * Replaces the question view with a grid of numbered buttons, four per row. The row count is
	 * total divided by 4, rounded up. For total 10, 10/4 = 2 with remainder 2 gives 3 rows; the
	 * third row's loop runs s from 8 to 11 but creates only buttons 9 and 10.
	 */
	private void initIndicator() {
		exam_layout.setVisibility(View.GONE);
		manLayOut.setVisibility(View.VISIBLE);
		int totalNum = total;
		int current = 4;
		int totalPage = totalNum / current;

		if (totalNum % current > 0) {
			totalPage++;
		}

		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Each button gets a quarter of the screen width after 24 pixels are set aside.
		int nowWidth = (width - 24) / 4;
		manLayOut.removeAllViews();
		for (int i = 1; i <= totalPage; i++) {
			TableRow tableRow = new TableRow(this);
			for (int s = (i * current) - current; s < i * current; s++) {
				if (s < total) {
					Button button = new Button(context);
					button.setWidth(nowWidth);
					String nowTitle = (s + 1) + "";
					button.setText(nowTitle);
					Question question = mList.get(s);
					// Questions with a stored answer are drawn blue; those with stored value 0 are
					// drawn black as unanswered.
					int nowAnswer = MySharedPreferences.getKeyValue(this,"exam_answer_"+question.getId());
					if (nowAnswer == 0) {
						button.setTextColor(Color.BLACK);
					} else {
						button.setTextColor(Color.BLUE);
					}
					// The tag holds the 1-based number. The click handler parses it back into
					// indexCurrent, then hides the grid and shows that question.
					button.setTag((s + 1) );
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Button button = (Button) v;
							String s = button.getText() + "";
							String tag = button.getTag() + "";
							manLayOut.setVisibility(View.GONE);
							exam_layout.setVisibility(View.VISIBLE);
							indexCurrent = Integer.parseInt(tag);
							loadQuestion();
						}
					});
					tableRow.addView(button);
				}
			}
			tableRow.setGravity(Gravity.CENTER);
			manLayOut.addView(tableRow);
		}		
	}

	/**
	 * Reached through MyHandler once getCarry has filled the list. The timer runs for totaltime
	 * minutes and ticks every second, so a 60-minute limit gives 3,600,000 ms.
	 */
	private void initQuestion() {
		if(mode == 0){
			counter = new Counter(totaltime*60*1000, 1000);
			counter.start();
		}
		indexCurrent = 1;
		loadQuestion();
	}

	private void initBottom() {
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	/**
	 * Redraws the view for indexCurrent from mList and the stored answers. It is called on
	 * navigation, from the grid, after removals and by the delayed message 1.
	 */
	private void loadQuestion() {
		indicator_tv.setText(indexCurrent+"/"+total);
		index.setText(indexCurrent+".");

		// indexCurrent is 1-based for display, and temp is the 0-based list position. loadQuestion
		// expects indexCurrent to be between 1 and total; an empty list shows no question.
		int temp = indexCurrent - 1;

		// All four marks are cleared first so a choice from the previous question does not carry
		// over.
		icon_a.setSelected(false);
		icon_b.setSelected(false);
		icon_c.setSelected(false);
		icon_d.setSelected(false);


		if (temp >= 0) {
			int nowAn = 0;
			if(mList.size() > 0){
				nowAn = MySharedPreferences.getKeyValue(this,"exam_answer_"+mList.get(temp).getId());
				Log.e(TAG,mList.get(temp).getId()+",题目已选答案："+nowAn);
			}

			// Stored values 1 to 4 match choices a to d; 0 or any other value leaves every choice
			// unmarked.
			switch (nowAn) {
			case 1:
				icon_a.setSelected(true);
				break;
			case 2:
				icon_b.setSelected(true);
				break;
			case 3:
				icon_c.setSelected(true);
				break;
			case 4:
				icon_d.setSelected(true);
				break;

			default:
				break;
			}
		} 

		// The explanation appears only outside mode 0, with explanations switched on, and only
		// once this question has an answer; otherwise it stays hidden until a choice is made.
		int thisAnswe = mList.size() > 0 ? MySharedPreferences.getKeyValue(this,"exam_answer_"+mList.get(temp).getId()) : 0;
		if(mode!=0 && exp_show && thisAnswe != 0){
			explanation.setVisibility(View.VISIBLE);
		}else{
			explanation.setVisibility(View.GONE);
		}


		if (mList.size() > 0 && mList.get(temp) != null) {
			content.setText(mList.get(temp).getQuestion());
			setImage(content_img, mList.get(temp).getQuestion_img());

			// A choice whose text is the empty string is hidden entirely, so a question may show
			// fewer than four choices. Its image is handled separately by setImage.
			if (!"".equals(mList.get(temp).getAnswer1())) {
				tv_a.setText(mList.get(temp).getAnswer1());
				choice_a.setVisibility(View.VISIBLE);
			} else {
				tv_a.setText("");
				choice_a.setVisibility(View.GONE);
			}
			setImage(img_a, mList.get(temp).getAnswer1_img());
			if (!"".equals(mList.get(temp).getAnswer2())) {
				tv_b.setText(mList.get(temp).getAnswer2());
				choice_b.setVisibility(View.VISIBLE);
			} else {
				tv_b.setText("");
				choice_b.setVisibility(View.GONE);
			}
			setImage(img_b, mList.get(temp).getAnswer2_img());
			if (!"".equals(mList.get(temp).getAnswer3())) {
				tv_c.setText(mList.get(temp).getAnswer3());
				choice_c.setVisibility(View.VISIBLE);
			} else {
				tv_c.setText("");
				choice_c.setVisibility(View.GONE);
			}
			setImage(img_c, mList.get(temp).getAnswer3_img());
			if (!"".equals(mList.get(temp).getAnswer4())) {
				tv_d.setText(mList.get(temp).getAnswer4());
				choice_d.setVisibility(View.VISIBLE);
			} else {
				tv_d.setText("");
				choice_d.setVisibility(View.GONE);
			}
			setImage(img_d, mList.get(temp).getAnswer4_img());
			exp_tv.setText(mList.get(temp).getExplain());
			setImage(exp_img, mList.get(temp).getExplain_img());
		}

	}

	/**
	 * A null or empty name hides the view. BitmapFactory.decodeFile returns null for a file it
	 * cannot decode, which leaves the view empty but visible.
	 */
	private void setImage(ImageView mImageView, String url) {

		if(url !=null && !"".equals(url)){ 
			String fileUrl;
			// An image is looked up directly under the Fendefen folder first, then under the
			// subfolder for the current code.
			if(FileUtil.isExist(SDCARD + "/Fendefen/" + "/"+url)){
				fileUrl = SDCARD + "/Fendefen/" + "/"+url;

			}else{

				fileUrl = SDCARD+"/Fendefen/"+code+"/"+url;
			}

			Bitmap bm = BitmapFactory.decodeFile(fileUrl); 
			mImageView.setImageBitmap(bm); 
			mImageView.setVisibility(View.VISIBLE);
		}else{
			mImageView.setVisibility(View.GONE);
		}

	}
	/**
	 * Back is consumed in every mode. In mode 0 it asks for confirmation and hands in through
	 * doHandIN; otherwise it closes the screen without scoring.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == event.KEYCODE_BACK) {
			if(mode == 0){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要交卷吗？")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				})
				.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						doHandIN();
					}
				}).create().show();
			}else{
				finish();
			}
			b = true;
		}else{
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	/**
	 * Cancelling the countdown stops onFinish from calling doHandIN after the screen is gone.
	 * cleanAll is called on the stored preferences as the screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MySharedPreferences.cleanAll(NewExamActivity.this);
		if(counter != null ){
			counter.cancel();
		}
	}
	/**
	 * Dispatches every registered click by view id. Most cases act on mList.get(indexCurrent - 1),
	 * so they rely on the list being loaded and indexCurrent being in range.
	 */
	@Override
	public void onClick(View v) {
		String path;
		Log.e(TAG,v.getId()+"");
		switch (v.getId()) {
		case R.id.top_first:
			switch (mode) {
			case 0:
				new AlertDialog.Builder(NewExamActivity.this)
				.setTitle("提示")
				.setMessage("确定要交卷吗？")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				})
				.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						doHandIN();
					}
				}).create().show();
				break;
			case 1:
				showToast("收藏成功");
				MainActivity.examManager.saveCollection(code,mList.get(indexCurrent - 1));
				break;
			// Removes the current question, then clamps indexCurrent to the new size. For example,
			// removing question 5 of 5 leaves total 4 and shows question 4; removing the last
			// remaining question closes the screen. The stored answer key for the question is
			// removed as well.
			case 2:
				showToast("已从错题本移除");
				MainActivity.examManager.delDefaultById(code,mList.get(indexCurrent - 1));
				MySharedPreferences.removeScore(NewExamActivity.this, "exam_answer_"+mList.get(indexCurrent - 1).getId());
				mList.remove(indexCurrent - 1);
				total = mList.size();
				if (total > 0) {
					if (indexCurrent > total) {
						indexCurrent = total;
					}
					loadQuestion();
				} else {
					finish();
				}
				break;
			case 3:
				showToast("已从收藏夹移除");
				MainActivity.examManager.delCollectionById(code,mList.get(indexCurrent - 1));
				MySharedPreferences.removeScore(NewExamActivity.this, "exam_answer_"+mList.get(indexCurrent - 1).getId());
				mList.remove(indexCurrent - 1);
				total = mList.size();
				if (total > 0) {
					if (indexCurrent > total) {
						indexCurrent = total;
					}
					loadQuestion();
				} else {
					finish();
				}
			default:
				break;
			}
			break;
		// Shows or hides the explanation at once and keeps the choice in exp_show for later
		// questions. Mode 0 has no listener on this button.
		case R.id.top_second:
			switch (mode) {
			case 1:
			case 2:
			case 3:
				if(exp_show){
					showToast("试题详解已隐藏");
					explanation.setVisibility(View.GONE);
					exp_show = false;
				}else{
					showToast("试题详解已显示");
					explanation.setVisibility(View.VISIBLE);
					exp_show = true;
				}
				break;
			default:
				break;
			}
			break;
		case R.id.indicator:
			initIndicator();
			break;
		case R.id.back:
			if(mode == 0){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要交卷吗？")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				})
				.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						doHandIN();
					}
				}).create().show();
			}else{
				finish();
			}
			break;
		case R.id.exam_content_img:
			path = mList.get(indexCurrent - 1).getQuestion_img();
			showBigImage(path);
			break;

		// Each choice marks only its own icon, stores its number 1 to 4 through remember, and lets
		// showExp decide whether to stay or advance. Tapping again overwrites the stored answer.
		case R.id.choice_a:
			icon_a.setSelected(true);
			icon_b.setSelected(false);
			icon_c.setSelected(false);
			icon_d.setSelected(false);
			remember(mList.get(indexCurrent - 1), 1);
			showExp();
			break;

		case R.id.choice_a_img:
			path = mList.get(indexCurrent - 1).getAnswer1_img();
			showBigImage(path);
			break;
		case R.id.choice_b:
			icon_a.setSelected(false);
			icon_b.setSelected(true);
			icon_c.setSelected(false);
			icon_d.setSelected(false);
			remember(mList.get(indexCurrent - 1), 2);
			showExp();
			break;

		case R.id.choice_b_img:
			path = mList.get(indexCurrent - 1).getAnswer2_img();
			showBigImage(path);
			break;
		case R.id.choice_c:
			icon_a.setSelected(false);
			icon_b.setSelected(false);
			icon_c.setSelected(true);
			icon_d.setSelected(false);
			remember(mList.get(indexCurrent - 1), 3);
			showExp();
			break;

		case R.id.choice_c_img:
			path = mList.get(indexCurrent - 1).getAnswer3_img();
			showBigImage(path);
			break;
		case R.id.choice_d:
			icon_a.setSelected(false);
			icon_b.setSelected(false);
			icon_c.setSelected(false);
			icon_d.setSelected(true);
			remember(mList.get(indexCurrent - 1), 4);
			showExp();
			break;

		case R.id.choice_d_img:
			path = mList.get(indexCurrent - 1).getAnswer4_img();
			showBigImage(path);
			break;
		case R.id.explanation_img:
			path = mList.get(indexCurrent - 1).getExplain_img();
			showBigImage(path);
			break;

		// Navigation keeps indexCurrent within 1 to total and shows a toast at either end instead
		// of wrapping around.
		case R.id.btn_prev:
			if (indexCurrent > 1) {
				indexCurrent--;
				loadQuestion();
			} else {
				showToast("当前已经是第一题！");
			}
			break;
		case R.id.btn_next:
			if (indexCurrent < total) {
				indexCurrent++;
				loadQuestion();
			} else {
				showToast("当前已经是最后一道题");
			}
			break;
		}
	}

	/**
	 * Uses the same lookup order as setImage: the file directly under Fendefen if it exists,
	 * otherwise the one under the code subfolder. The chosen full path is passed to PhotoViewer as
	 * "url".
	 */
	private void showBigImage(String path) {
		String s = "";
		if (FileUtil.isExist(SDCARD + "/Fendefen/" + "/" + path)) {
			s = SDCARD + "/Fendefen/" + "/" + path;
		} else {
			s = SDCARD + "/Fendefen/" +code + "/" + path;
		}

		Intent intent = new Intent(NewExamActivity.this, PhotoViewer.class);
		intent.putExtra("url", s);
		startActivity(intent);
	}

	/**
	 * checked is 1 to 4 for choices a to d; the rest of the class treats a stored 0 as unanswered.
	 */
	private void remember(Question question, int checked) {
		Log.e(TAG,question.getId()+",保存答案"+checked);
		MySharedPreferences.setKeyValue(NewExamActivity.this,"exam_answer_"+question.getId(), checked);
	}
	/**
	 * Holds the activity through a weak reference so that queued messages, such as the 500 ms
	 * auto-advance, do not keep a closed activity alive. Message 0 starts the session after
	 * loading; message 1 redraws the current question.
	 */
	static class MyHandler extends Handler {
		WeakReference<NewExamActivity> mActivity;

		MyHandler(NewExamActivity activity) {
			mActivity = new WeakReference<NewExamActivity>(activity);
		}


		@Override
		public void handleMessage(Message msg) {
			final NewExamActivity thisActivity = mActivity.get();
			if (thisActivity != null) {
				switch (msg.what) {
				case 0:
					thisActivity.initQuestion();
					break;
				case 1:
					thisActivity.loadQuestion();
					break;
				default:
					break;
				}
			} 
			else {
				// Once the activity has been collected, any messages still queued are dropped.
				removeCallbacksAndMessages(null);
			}
		}
	};
	/**
	 * Called after a choice. In modes 1 to 3 with explanations on, the explanation opens and the
	 * question stays. Otherwise indexCurrent advances at once and the redraw follows 500 ms later
	 * through message 1, so the chosen mark stays visible briefly. On the last question only a
	 * toast appears.
	 */
	private void showExp() {
		if(mode!=0 && exp_show){
			explanation.setVisibility(View.VISIBLE);
		}else{
			explanation.setVisibility(View.GONE);
			if (indexCurrent < total) {
				indexCurrent++;
				handler.sendEmptyMessageDelayed(1, 500);
			} else {
				showToast("当前已经是最后一道题");
			}
		}
	}

	/**
	 * Scores the session from the stored answers and moves to the result screen. For example,
	 * stored answers 1, 0, 3 against correct letters A, B, D give score 1, unWrite 1 and wrong 1.
	 * Only the letters A to D map to 1 to 4; any other non-empty letter maps to 0 and counts as
	 * wrong, while an empty correct answer counts as neither.
	 */
	public void doHandIN(){

		int totalNum = 0;
		int unWrite = 0;
		int wrong = 0;
		float totalValue = 0;
		// Read before the loop, because the loop removes the "examId" key.
		String examId  = MySharedPreferences.getKeyValueString(NewExamActivity.this,"examId");
		for (Question question : mList) {
			int nowAnswer = MySharedPreferences.getKeyValue(NewExamActivity.this,"exam_answer_"+question.getId());
			if(nowAnswer == 0){
				unWrite++;
			}else{
				// Every answered question is marked done, whether correct or not.
				MainActivity.examManager.setDone(question.getId(),code);
				String realAn = question.getCorrectanswer();
				int relAnswer = 0;
				if(!StringUtil.empty(realAn)){
					switch (realAn) {
					case "A":
						relAnswer=1;
						break;
					case "B":
						relAnswer=2;
						break;
					case "C":
						relAnswer=3;
						break;
					case "D":
						relAnswer=4;
						break;

					default:
						break;
					}

					if(nowAnswer == relAnswer){
						totalNum++;
					}else{
						wrong++;
						try {
							// Only wrong answers are saved, tagged with code and this exam id. If
							// saving throws, the stack trace is printed and scoring goes on.
							MainActivity.examManager.saveDefault(code,question.getId(),examId);
						} catch (Exception e) {
							e.printStackTrace();  
						}
					}
				}
			}
			// Clearing each key means a later session starts with these questions unanswered.
			MySharedPreferences.removeScore(NewExamActivity.this, "exam_answer_"+question.getId());
			MySharedPreferences.removeScore(NewExamActivity.this, "examId");
		}
		String timeStr = getCostTime();
		getCostTime();
		// The record is saved with totalNum, the count of correct answers, which the result screen
		// shows as the score.
		MainActivity.examManager.saveTestRecorser(totalNum,code,examId+"",timeStr);
		Intent intent = new Intent();
		intent.setClass(NewExamActivity.this, TestResultActivity.class);
		intent.putExtra("Code", code);
		intent.putExtra("score", totalNum);
		intent.putExtra("wrong", wrong);
		intent.putExtra("unWrite", unWrite);
		intent.putExtra("ExamId", examId);
		startActivity(intent);
		finish();
	}
	/**
	 * 获取用时，格式化
	 */
	private String getCostTime(){
		// Elapsed seconds are the limit in seconds minus first, the seconds left at the last tick.
		// For example, a 90-minute limit with 1075 s left gives 5400 - 1075 = 4325. The hour
		// branch splits that into 1 hour and 725 s, then 12 minutes and 5 s, giving "01:12:05".
		long costtime = (totaltime*60) - first;
		long twice, mtmp, third, mtmp2;
		String s = "";
		// Under a minute, only the seconds field is filled. Under an hour, minutes and seconds are
		// split out. From an hour up, the hour is split off first and the remainder is split again
		// into minutes and seconds. Each field is padded with a leading zero when it is below 10.
		if(costtime < SECONDS_PER_MINUTE){
			s = "00:00:" + (costtime<10?"0"+costtime:costtime);
		}else if(costtime < SECONDS_PER_HOUR){
			twice = costtime % SECONDS_PER_MINUTE;
			mtmp = costtime / SECONDS_PER_MINUTE;
			if(twice == 0){
				s = "00:" + (mtmp<10?"0"+mtmp:mtmp+"")+":"+"00";
			}else{
				s = "00:" + (mtmp<10?"0"+mtmp:mtmp+"")+":"+(twice<10?"0"+twice:twice+"");
			}
		}else{
			twice = costtime  % SECONDS_PER_HOUR;
			mtmp = costtime / SECONDS_PER_HOUR;
			if(twice == 0){
				s = (mtmp<10?"0"+mtmp:mtmp+"")+":00:00";
			}else if(twice < SECONDS_PER_MINUTE){
				s = (mtmp<10?"0"+mtmp:mtmp+"")+":"+"00"+":"+(twice<10?"0"+twice:twice+"");
			}else{
				third = twice % SECONDS_PER_MINUTE;
				mtmp2 = twice / SECONDS_PER_MINUTE;
				if(third == 0){
					s = (mtmp<10?"0"+mtmp:mtmp+"")+":"+(mtmp2<10?"0"+mtmp2:mtmp2+"")+":00";
				}else{
					s = (mtmp<10?"0"+mtmp:mtmp+"")+":"+(mtmp2<10?"0"+mtmp2:mtmp2+"")+":"+(third<10?"0"+third:third+"");
				}
			}
		}

		return s;
	}

	/**
	 * Runs the mode 0 time limit. Each tick writes the remaining time as HH:MM:SS into
	 * top_second_tv and stores the seconds left in first. When the time runs out, the exam is
	 * handed in automatically.
	 */
	class Counter extends CountDownTimer{
		public Counter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			showToast("交卷了!");
			doHandIN();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 3,599,999 ms remaining becomes 3599 s and shows as
			// "00:59:59".
			first = millisUntilFinished / 1000;
			if(first < SECONDS_PER_MINUTE){
				top_second_tv.setText("00:00:" + (first<10?"0"+first:first));
			}else if(first < SECONDS_PER_HOUR){
				twice = first % SECONDS_PER_MINUTE;
				mtmp = first / SECONDS_PER_MINUTE;
				if(twice == 0){	
					top_second_tv.setText("00:" + (mtmp<10?"0"+mtmp:mtmp)+":"+"00");
				}else{
					top_second_tv.setText("00:" + (mtmp<10?"0"+mtmp:mtmp)+":"+(twice<10?"0"+twice:twice));
				}
			}else{
				twice = first % SECONDS_PER_HOUR;
				mtmp = first / SECONDS_PER_HOUR;
				if(twice == 0){
					top_second_tv.setText("0"+first/SECONDS_PER_HOUR+":00:00");
				}else if(twice < SECONDS_PER_MINUTE){
					top_second_tv.setText((mtmp<10?"0"+mtmp:mtmp)+":"+"00"+":"+(twice<10?"0"+twice:twice));
				}else{
					third = twice % SECONDS_PER_MINUTE;
					mtmp2 = twice / SECONDS_PER_MINUTE;
					if(third == 0){
						top_second_tv.setText((mtmp<10?"0"+mtmp:mtmp)+":"+(mtmp2<10?"0"+mtmp2:mtmp2)+":00");
					}else{
						top_second_tv.setText((mtmp<10?"0"+mtmp:mtmp)+":"+(mtmp2<10?"0"+mtmp2:mtmp2)+":"+(third<10?"0"+third:third));
					}
				}
			}
		}
	}
}
