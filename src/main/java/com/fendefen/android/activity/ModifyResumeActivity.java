/*
 * Screen for editing a résumé, with three controls wired to one click handler in initView, which
 * must run after setContentView so that findViewById finds the views. The back arrow closes the
 * screen. The save label only shows a confirmation toast and stores nothing in this code. The
 * create button opens CreateResumeActivity.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

public class ModifyResumeActivity extends ActivitySupport implements OnClickListener{
	private static final String TAG = ModifyResumeActivity.class.getSimpleName();
	private ImageButton back;
	private TextView save;
	private Button create;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_resume);
		initView();
	}
	
	private void initView(){
		
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		save = (TextView) findViewById(R.id.rl_header_save);
		save.setOnClickListener(this);
		create = (Button)findViewById(R.id.creat_resume);
		create.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each case must match an id registered in initView; clicks
		// from any other view fall through and do nothing.
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			finish();
			break;
		case R.id.rl_header_save:
			showToast("信息已保存");
			break;
		case R.id.creat_resume:
			Intent i = new Intent();
			i.setClass(this,CreateResumeActivity.class);
			startActivity(i);
			break;
		}
	}	
}
