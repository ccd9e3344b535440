/*
 * Hosts a single Radio fragment in a ViewPager, built for the position that examManager returns.
 * It extends FragmentActivity directly, so it uses getSupportFragmentManager for the pager adapter
 * and handles the home and back icons itself. initView loads the position, builds the fragment
 * list and attaches the adapter, in that order.
 */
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

import com.fendefen.android.R;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.fragment.Radio;
import com.fendefen.android.model.Position;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends FragmentActivity implements OnClickListener{
	private static final String TAG = RadioActivity.class.getSimpleName();
	
	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private ViewPager pager;
	private ImageView home;
	private ImageButton back;
	private Position radio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio);
		initView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void initView(){
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		// This must run before the fragment list is built, because Radio.getInstance receives the
		// loaded position.
		loadPositionData();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(Radio.getInstance(radio));	
		
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainPageAdapter(getSupportFragmentManager(),fragments);
		pager.setAdapter(adapter);
		// With one fragment this passes 0, and the support ViewPager raises any limit below 1 to
		// 1.
		pager.setOffscreenPageLimit(fragments.size() - 1);
	}
	
	private void loadPositionData(){
		// 3001 is the id this screen passes to getPositionById.
		radio = MainActivity.examManager.getPositionById(3001);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			// The screen is finished first, and MainActivity then starts with CLEAR_TOP so an
			// existing instance comes to the front without the screens above it.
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
