/*
 * A click listener that keeps a layout, a text view and an image view given to its constructor,
 * which only classes in its own package can call.
 */
package com.fendefen.android.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChoiceListener implements View.OnClickListener {

	ImageView img;
	TextView tv;
	RelativeLayout layout;

	ChoiceListener(RelativeLayout layout, TextView tv, ImageView img) {
		this.layout = layout;
		this.tv = tv;
		this.img = img;
	}

	@Override
	public void onClick(View v) {

	}

}
