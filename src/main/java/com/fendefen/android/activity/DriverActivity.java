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
import com.fendefen.android.fragment.Captain;
import com.fendefen.android.fragment.Sailor;
import com.fendefen.android.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 航海类：船长、水手两个页签
 */
public class DriverActivity extends FragmentActivity implements OnClickListener{
	private static final String TAG = DriverActivity.class.getSimpleName();
	private static final int[] TABS = {R.id.radio0, R.id.radio1};
	
	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private ViewPager pager;
	private RadioGroup radioGroup;
	private ImageView home;
	private ImageButton back;
	private Position captain;
	private Position sailor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver);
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
		fragments.add(Captain.getInstance(captain));
		fragments.add(Sailor.getInstance(sailor));
		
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
		
		// Tab 0 captain, 1 sailor, as OnlineExamActivity passes them.
		int tab = getIntent().getIntExtra("tab", 0);
		radioGroup.check(TABS[tab]);
		pager.setCurrentItem(tab);
	}
	
	private void loadPositionData(){
		captain = MainActivity.examManager.getPositionByName(1001);
		sailor = MainActivity.examManager.getPositionByName(1002);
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
