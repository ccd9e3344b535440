/*
 * Banner carousel. The ViewPager shows one ImageView per advertisement, and a row of dot views
 * mirrors the selected page. setImageResources builds the dots and the adapter and starts a
 * self-reposting timer on the view's Handler. Both timer advances and user swipes reach
 * onPageSelected, which repaints the dots. The adapter hands every picture load and tap to the
 * caller's ImageCycleViewListener.
 */
package com.fendefen.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.fendefen.android.R;
import com.fendefen.android.model.Advertisement;

import java.util.ArrayList;

/**
 * Banner carousel: one page per advertisement, a dot per page, and it turns to the next page by
 * itself every few seconds. Pictures are loaded by the listener's displayImage.
 */
public class ImageCycleView extends LinearLayout {

	// Time each page stays before the next one, in milliseconds.
	private static final int CYCLE_DELAY = 3000;

	private Context mContext;
	private ViewPager mAdvPager;
	private ViewGroup mGroup;
	private ImageView[] mImageViews;
	private Handler mHandler = new Handler();

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating into this view itself is what lets the following findViewById calls find the
		// pager and the dot group.
		LayoutInflater.from(context).inflate(R.layout.cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * Shows the given advertisements; page i is advertisement i of the list.
	 */
	public void setImageResources(ArrayList<Advertisement> imageList, ImageCycleViewListener imageCycleViewListener) {
		// A pending tick is removed first, so calling this again does not leave two timers turning
		// pages twice as fast.
		mHandler.removeCallbacks(mImageTimerTask);
		mGroup.removeAllViews();
		int count = imageList.size();
		mImageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(mContext);
			dot.setPadding(5, 0, 5, 0);
			// Only the first dot starts focused, which matches page 0 being shown first.
			dot.setImageResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			mImageViews[i] = dot;
			mGroup.addView(dot);
		}
		mAdvPager.setAdapter(new ImageCycleAdapter(imageList, imageCycleViewListener));
		// A single page or an empty list gets no timer. The tick also divides by
		// mImageViews.length, which must not be zero.
		if (count > 1) {
			mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	}

	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			// The index wraps around. With three pages, page 2 moves to 0.
			mAdvPager.setCurrentItem((mAdvPager.getCurrentItem() + 1) % mImageViews.length);
			// The task reposts itself, so it keeps running until removeCallbacks is called.
			mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	};

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Every dot is repainted so that only the selected index shows as focused.
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[i].setImageResource(i == index ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			}
		}
	}

	private class ImageCycleAdapter extends PagerAdapter {

		private ArrayList<Advertisement> mAdList;
		private ImageCycleViewListener mImageCycleViewListener;

		public ImageCycleAdapter(ArrayList<Advertisement> adList, ImageCycleViewListener imageCycleViewListener) {
			mAdList = adList;
			mImageCycleViewListener = imageCycleViewListener;
		}

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ScaleType.FIT_XY);
			// position is final and captured, so each page reports its own index when tapped.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mImageCycleViewListener.onImageClick(position, v);
				}
			});
			container.addView(imageView);
			// The view is added to the container before the picture is requested. Loading is left
			// entirely to the listener.
			mImageCycleViewListener.displayImage(mAdList.get(position).getImg(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page view is removed when the pager drops it.
			container.removeView((View) object);
		}
	}

	/**
	 * Told when a banner is tapped, and asked to load each banner's picture.
	 */
	public interface ImageCycleViewListener {

		void onImageClick(int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}
}
