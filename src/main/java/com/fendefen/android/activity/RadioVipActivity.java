/*
 * Shows a single-page pager holding one RadioVip fragment, built for a position looked up from
 * MainActivity's exam manager, under a header with home and back buttons. initView wires the
 * header, loads the position, and only then builds the fragment list and adapter, so the lookup
 * has already run when the fragment is created.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fendefen.android.R;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.fragment.RadioVip;
import com.fendefen.android.model.Position;

import java.util.ArrayList;
import java.util.List;

public class RadioVipActivity extends FragmentActivity implements View.OnClickListener {
	 private static final String TAG = RadioVipActivity.class.getSimpleName();
			private ViewPager pager;

			private Position radio;

			private MainPageAdapter adapter;

			private List<Fragment> fragments;

			private ImageView home;

			private ImageButton back;
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.radio_vip);
				initView();

			}

			@Override
			public void onResume() {
				super.onResume();
			}
			
			
			
			private void initView() {
				home = (ImageView) findViewById(R.id.rl_header_img_home);
				home.setOnClickListener(this);
				back = (ImageButton) findViewById(R.id.rl_header_img_back);
				back.setOnClickListener(this);
				// radio must be set here, before RadioVip.getInstance reads it below.
				loadPositionData();

				fragments = new ArrayList<Fragment>();
				fragments.add(RadioVip.getInstance(radio));
				pager = (ViewPager) findViewById(R.id.pager);
				adapter = new MainPageAdapter(getSupportFragmentManager(),fragments);
				pager.setAdapter(adapter);

				
				 // With the single fragment in the list this passes 0.
				 pager.setOffscreenPageLimit(fragments.size()-1);
			}
			private void loadPositionData() {
				// Reads through MainActivity's static examManager, so that manager must already be
				// set up when this activity opens.
				radio = MainActivity.examManager.getPositionById(30010);
			}




			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_header_img_home:
					// 此处返回首页
					this.finish();

					// Closes this screen, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP;
					// if MainActivity is already in the task, the activities above it are removed
					// instead of a new copy being stacked.
					Intent i = new Intent();
					i.setClass(this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					break;
				case R.id.rl_header_img_back:
					this.finish();
					break;
				}
			}

}
