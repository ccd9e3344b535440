/*
 * Tabbed exam screen: a ViewPager of fragments sits under a RadioGroup, and two listeners keep the
 * checked button and the shown page in step. onCreate sets the layout from getLayout and then
 * builds the pages through addFragments, so a subclass overrides only those two methods to get its
 * own layout and tabs. Each fragment gets a Position looked up by id in MainActivity's static exam
 * manager. The starting tab comes from the "tab" intent extra.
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
import android.widget.RadioGroup;

import com.fendefen.android.R;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.fragment.Captain;
import com.fendefen.android.fragment.Sailor;
import com.fendefen.android.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 航海类：船长、水手两个页签。轮机类和Vip类是同一界面，各用自己的布局和页签。
 */
public class DriverActivity extends FragmentActivity implements OnClickListener{
	/**
	 * Radio button ids by page index: page i belongs to TABS[i], so a layout needs a button for
	 * each of its pages, and no screen can have more than four pages.
	 */
	private static final int[] TABS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
	
	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private ViewPager pager;
	private RadioGroup radioGroup;
	private ImageView home;
	private ImageButton back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which looks up the header, pager and radio group
		// in it.
		setContentView(getLayout());
		initView();
	}

	protected int getLayout() {
		return R.layout.driver;
	}

	/**
	 * One fragment a tab, each over its position from the DB.
	 */
	protected void addFragments(List<Fragment> fragments) {
		fragments.add(Captain.getInstance(getPosition(1001)));
		fragments.add(Sailor.getInstance(getPosition(1002)));
	}

	protected Position getPosition(int id) {
		// MainActivity.examManager must be set before any of these screens is created.
		return MainActivity.examManager.getPositionById(id);
	}
	
	private void initView(){
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		fragments = new ArrayList<Fragment>();
		addFragments(fragments);
		
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainPageAdapter(getSupportFragmentManager(),fragments);
		pager.setAdapter(adapter);
		// Keeps every page alive: two pages give a limit of 1, four pages a limit of 3.
		pager.setOffscreenPageLimit(fragments.size() - 1);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the first fragments.size() ids are compared, so checking an id outside that
				// range moves nothing.
				for (int i = 0; i < fragments.size(); i++) {
					if (TABS[i] == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// check calls back onCheckedChanged, which then asks for the page that is already
				// shown.
				radioGroup.check(TABS[position]);
			}
		});
		
		// The tab as OnlineExamActivity passes it, e.g. 0 captain, 1 sailor.
		int tab = getIntent().getIntExtra("tab", 0);
		// tab must lie between 0 and the page count minus one; a larger value checks a button with
		// no page, or indexes past the end of TABS.
		radioGroup.check(TABS[tab]);
		pager.setCurrentItem(tab);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			finish();
			Intent i = new Intent();
			i.setClass(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP brings an existing MainActivity forward and closes the screens above it in
			// the task.
			startActivity(i);
			break;	
		case R.id.rl_header_img_back:
			finish();
			break;	
		}
	}
}
