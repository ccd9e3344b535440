/*
 * Displays a qualification certificate (HegeRecorder) passed in through the launching Intent.
 * onCreate sets the layout, xUtils injects the annotated views, and init fills each label from one
 * getter of the record. The annotated doBack closes the screen when the header back button is
 * tapped, returning to whatever started it.
 */
package com.fendefen.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.HegeRecorder;

public class HgzCertActivity extends ActivitySupport {
	
	@ViewInject(R.id.rl_HGZ_img_back)
	private ImageButton back;
	
	@ViewInject(R.id.hgz_name)
	private TextView name; // 名称
	
	@ViewInject(R.id.hgz_cardNo)
	private TextView cardNo; // 身份证号
	
	@ViewInject(R.id.hgz_pxxm)
	private TextView pxxm; // 培训项目
	
	@ViewInject(R.id.hgz_type)
	private TextView type; // 类型
	
	@ViewInject(R.id.hgz_mbysh)
	private TextView mbysh; // 海事局密保代号
	
	@ViewInject(R.id.hgz_ysh)
	private TextView ysh; // 打印机印刷号
	
	@ViewInject(R.id.hgz_status)
	private TextView status; // 状态
	
	@ViewInject(R.id.hgz_sign_time)
	private TextView signTime; // 颁发日期
	
	@ViewInject(R.id.hgz_dept)
	private TextView dept; // 签发机关
	
	private HegeRecorder hegeRecorder; // 合格证书
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hgz);
		// Must follow setContentView, since injection finds the views inside that layout, and must
		// precede init, which writes to the injected labels.
		ViewUtils.inject(this);
		
		init();
	}
	
	public void init() {

		// The key "hegeRecorder" has to match the one the sender used and the object must be a
		// HegeRecorder for the cast; every line below reads from it, so the extra must be present.
		hegeRecorder = (HegeRecorder) getIntent().getSerializableExtra("hegeRecorder");
		
		name.setText(hegeRecorder.getName());
		cardNo.setText(hegeRecorder.getCardid());
		pxxm.setText(hegeRecorder.getTrainingname());
		mbysh.setText(hegeRecorder.getMonthprintid());
		ysh.setText(hegeRecorder.getPrintid());
		status.setText(hegeRecorder.getStatus());
		signTime.setText(hegeRecorder.getIssuedate());
		dept.setText(hegeRecorder.getAdress());
		type.setText(hegeRecorder.getType());
	}
	
	/**
	 * Bound to the header back button by ViewUtils.inject, so the id here has to match the one in
	 * activity_search_hgz.
	 */
	@OnClick(R.id.rl_HGZ_img_back)
	public void doBack(View v) {
		finish();
	}
}
