package com.fendefen.android.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Touch listener that calls left() on a right-to-left fling and right() on a left-to-right one.
 * The view it is set on must be long-clickable so that it keeps getting the touch events.
 */
public class GestureListener extends SimpleOnGestureListener implements OnTouchListener {

	// Shortest horizontal travel, in pixels, that counts as a swipe.
	private static final int MIN_DISTANCE = 100;
	private GestureDetector gestureDetector;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown is not overridden, so the detector returns false on the down event. The
		// long-clickable view is what keeps the later events coming.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// dx is start minus end, so it is positive when the finger moved right to left.
		float dx = e1.getX() - e2.getX();
		float dy = e1.getY() - e2.getY();
		// Mostly vertical flings are ignored, so a scroll is not taken for a swipe. Fling velocity
		// is not used.
		if (Math.abs(dx) > Math.abs(dy)) {
			// Example: a fling from x = 400 to x = 250 gives dx = 150 > 100, so left() runs.
			if (dx > MIN_DISTANCE) {
				return left();
			} else if (dx < -MIN_DISTANCE) {
				return right();
			}
		}
		return false;
	}

	/** 手势从右向左划过 */
	public boolean left() {
		// Override to act; return true when the swipe is handled.
		return false;
	}

	/** 手势从左向右划过 */
	public boolean right() {
		// Override to act; return true when the swipe is handled.
		return false;
	}
}
