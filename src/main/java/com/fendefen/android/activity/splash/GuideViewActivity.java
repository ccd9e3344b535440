/*
 * First-start guide. Two welcome layouts are inflated once and served by a small PagerAdapter,
 * with one indicator dot per page and the current page's dot lit. A page-change listener watches
 * each drag: it records the page the drag began on and whether the pager left it. When a drag
 * comes to rest on the last page without having moved, it opens LoginActivity and closes the
 * guide.
 */
package com.fendefen.android.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-start guide: swipes through the welcome pages; swiping on past the last page opens
 * LoginActivity.
 */
public class GuideViewActivity extends ActivitySupport {

	private static final String TAG = GuideViewActivity.class.getSimpleName();
	private ViewPager viewPager;
	private ViewGroup group;
	private List<View> pageViews;
	private ImageView[] imageViews;
	/**
	 * Page on which the current drag started, and whether the pager moved off it during the drag.
	 */
	private int dragStartPage = -1;
	private boolean pageChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_view);
		init();
	}

	private void init() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.welcome_job, null));
		pageViews.add(inflater.inflate(R.layout.welcome_test, null));

		group = (ViewGroup) findViewById(R.id.linearLayout02);
		// One dot per page, in page order.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			// The horizontal padding spaces the dots apart.
			imageView.setPadding(10, 0, 10, 0);
			imageViews[i] = imageView;
			group.addView(imageView);
		}
		// The pager starts on page 0, so the first dot is lit before any callback comes.
		setDots(0);

		viewPager = (ViewPager) findViewById(R.id.guidePages);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	private void setDots(int current) {
		for (int i = 0; i < imageViews.length; i++) {
			if (i == current) {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	private void goLogin() {
		Intent intent = new Intent();
		intent.setClass(GuideViewActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing the guide keeps BACK on the login screen from returning here.
		finish();
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pages are the views made in init: they are only attached and detached here, and
			// the view itself is the key that isViewFromObject compares.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				// Each new drag starts clean from the page being shown.
				dragStartPage = viewPager.getCurrentItem();
				pageChanged = false;
			} else if (state == ViewPager.SCROLL_STATE_IDLE) {
				// A drag on the last page that never moved off it means the user swiped past the end.
				if (dragStartPage == pageViews.size() - 1 && !pageChanged) {
					goLogin();
				}
				// Reset so that scroll callbacks arriving outside a drag cannot mark a change.
				dragStartPage = -1;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// On the last page a swipe back shows the previous page, a swipe onwards shows nothing.
			if (dragStartPage != -1 && position != dragStartPage) {
				// With two pages, dragging back from page 1 reports position 0 at once and sets
				// this flag; dragging onwards keeps position 1, so at rest the guide opens the
				// login screen.
				pageChanged = true;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// A page switch by any means counts as leaving the page the drag started on.
			pageChanged = true;
			setDots(position);
		}
	}
}
