/*
 * Full-screen image view: decodes the local file whose path arrives as the "url" extra and shows
 * it, with a back button that closes the screen.
 */
package com.fendefen.android.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

/**
 * 查看大图：显示 String extra "url" 所指的图片文件
 */
public class PhotoViewer extends ActivitySupport implements View.OnClickListener {

	private static final String TAG = PhotoViewer.class.getSimpleName();
	private ImageView imageView;
	private ImageButton back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shower);
		imageView = (ImageView) findViewById(R.id.imageView1);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		String url = getIntent().getStringExtra("url");
		// decodeFile takes a file path, not a web address; if the file cannot be decoded it
		// returns null and the image stays empty.
		imageView.setImageBitmap(BitmapFactory.decodeFile(url));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			finish();
			break;
		}
	}
}
