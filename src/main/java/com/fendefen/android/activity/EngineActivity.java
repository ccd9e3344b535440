package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fendefen.android.R;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.fragment.Engineer;
import com.fendefen.android.fragment.Oiler;
import com.fendefen.android.fragment.MarineETR;
import com.fendefen.android.fragment.MarineETO;
import com.fendefen.android.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮机类：轮机员、机工、电子技工、电子电气员四个页签
 */
public class EngineActivity extends FragmentActivity implements OnClickListener{
	private static final String TAG = EngineActivity.class.getSimpleName();
	private static final int[] TABS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
	
	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private ViewPager pager;
	private RadioGroup radioGroup;
	private ImageView home;
	private ImageButton back;
	private Position engineer;
	private Position oiler;
	private Position marineETR;
	private Position marineETO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marine_engine);
		initView();
	}
	
	private void initView(){
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		// The positions must be loaded before the fragments are created, because they are passed
		// to getInstance.
		loadPositionData();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(Engineer.getInstance(engineer));
		fragments.add(Oiler.getInstance(oiler));
		fragments.add(MarineETR.getInstance(marineETR));
		fragments.add(MarineETO.getInstance(marineETO));
		
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainPageAdapter(getSupportFragmentManager(),fragments);
		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(fragments.size() - 1);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				radioGroup.check(TABS[position]);
			}
		});
		
		// Tab 0 engineer, 1 oiler, 2 ETR, 3 ETO, as OnlineExamActivity passes them.
		int tab = getIntent().getIntExtra("tab", 0);
		radioGroup.check(TABS[tab]);
		pager.setCurrentItem(tab);
	}
	
	private void loadPositionData(){
		engineer = MainActivity.examManager.getPositionByName(2001);
		oiler = MainActivity.examManager.getPositionByName(2002);
		marineETR = MainActivity.examManager.getPositionByName(2003);
		marineETO = MainActivity.examManager.getPositionByName(2004);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			finish();
			Intent i = new Intent();
			i.setClass(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;	
		case R.id.rl_header_img_back:
			finish();
			break;	
		}
	}
}
