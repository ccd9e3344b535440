/*
 * Shows one multiple-choice question, built in code by getQuestions, with four answer rows and a
 * "current/total" counter. setView fills the title and the four answer TextViews through the
 * choice array and then advances current, so each call moves the counter on by one. The hand-in
 * area calls doCollection and shows a toast, the explanation area (rl_time) shows a toast, and
 * back closes the screen. ChoiceListener marks one answer image as pressed after clearing all
 * four.
 */
package com.fendefen.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.Question;

public class ChapterTest extends ActivitySupport implements View.OnClickListener {
	private final static String TAG = ChapterTest.class.getSimpleName();
	private ImageButton back;
	private TextView rl_problem_title,tv_choiceA,tv_choiceB,tv_choiceC,tv_choiceD;
	private ImageView img_A,img_B,img_C,img_D;
	private RelativeLayout rl_choice_a,rl_choice_b,rl_choice_c,rl_choice_d,
									rl_exp,rl_handin;
	private TextView tv_numlist;
	/**
	 * Holds the four answer TextViews in A to D order, so setView can fill them by index 0 to 3.
	 */
	private TextView[] choice;
	private Question question;
	/**
	 * The 1-based number of the question shown next. setView displays it and then increments it.
	 */
	private int current = 1;
	/**
	 * The total shown in the counter is a fixed value and is not derived from any question data.
	 */
	private int totel = 500;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_detail);
        initView();
    }
	private void initView(){
		tv_numlist = (TextView) findViewById(R.id.tv_numlist);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		
		// The explanation action is bound to the view with id rl_time.
		rl_exp = (RelativeLayout) findViewById(R.id.rl_time);
		rl_exp.setOnClickListener(this);
		rl_handin = (RelativeLayout) findViewById(R.id.rl_handin); 
		rl_handin.setOnClickListener(this);
		 
		rl_choice_a = (RelativeLayout) findViewById(R.id.rl_choice_a); 
		rl_choice_a.setOnClickListener(new ChoiceListener(rl_choice_a,img_A));
		rl_choice_a.setOnClickListener(this);
		rl_choice_b = (RelativeLayout) findViewById(R.id.rl_choice_b);
		rl_choice_b.setOnClickListener(this);
		rl_choice_c = (RelativeLayout) findViewById(R.id.rl_choice_c);
		rl_choice_c.setOnClickListener(this);
		rl_choice_d = (RelativeLayout) findViewById(R.id.rl_choice_d);
		rl_choice_d.setOnClickListener(this);
		rl_problem_title = (TextView) findViewById(R.id.rl_problem_title);
		tv_choiceA = (TextView) findViewById(R.id.tv_choiceA);
		img_A = (ImageView) findViewById(R.id.img_A);
		tv_choiceB = (TextView) findViewById(R.id.tv_choiceB);
		img_B = (ImageView) findViewById(R.id.img_B);
		tv_choiceC = (TextView) findViewById(R.id.tv_choiceC);
		img_C = (ImageView) findViewById(R.id.img_C);
		tv_choiceD = (TextView) findViewById(R.id.tv_choiceD);
		img_D = (ImageView) findViewById(R.id.img_D);
		// The array is built after all four TextViews have been found, so it holds the views that
		// were looked up.
		choice = new TextView[]{tv_choiceA,tv_choiceB,tv_choiceC,tv_choiceD};
		// question must be assigned before setView runs, because setView skips everything when it
		// receives null.
		getQuestions();
		setView(question);  
	}
	private void getQuestions(){ 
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
            doCollection();
            showToast("收藏成功");
            break;
        case R.id.rl_header_img_back:
        	finish();	
            break;
        case R.id.rl_time:
            showToast("试题详解");
            break;
        default:
            break;
        }
    }
	private void doCollection(){
		
	}
	private void setView(Question q){
		clearSelection();
		if (q != null) {
			// With current at 1 and totel at 500, the counter reads "1/500" and the title starts
			// with "1.".
			tv_numlist.setText(current + "/" + totel);
			rl_problem_title.setText(current + "." + q.getQuestion());
			choice[0].setText(q.getAnswer1());
			choice[1].setText(q.getAnswer2());
			choice[2].setText(q.getAnswer3());
			choice[3].setText(q.getAnswer4());
			// Incrementing after display means the next setView call shows number 2.
			current ++;
		} 
	}
	private void choose(String answer){
		
	}
	/**
	 * Each instance pairs a row layout with its answer image. On a click it clears the pressed
	 * state on all four images and sets it on its own image, so only one appears selected.
	 */
	class ChoiceListener implements View.OnClickListener{
		RelativeLayout layout ;
		ImageView img;
        ChoiceListener(RelativeLayout layout,ImageView img){
        	this.layout = layout;
        	this.img = img;
        	
        } 
       
        @Override
        public void onClick(View v) { 
        	// These lines read the activity's image fields at click time, so those fields must be
        	// assigned before any click arrives.
        	img_A.setPressed(false);
        	img_B.setPressed(false);
        	img_C.setPressed(false);
        	img_D.setPressed(false);
            img.setPressed(true);
        }
    }
	private void clearSelection(){
		
	}
}
