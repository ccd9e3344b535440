/*
 * Displays a seaman's competency certificate taken from the launching Intent. onCreate inflates
 * activity_search_hyz, xUtils binds the annotated labels, then init copies each SeamanRecorder
 * field into its label. The back button is tied to doBack through the OnClick annotation and only
 * finishes the activity, returning to the screen that opened it.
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
import com.fendefen.android.model.SeamanRecorder;

public class HyzCertActivity extends ActivitySupport {
	
	@ViewInject(R.id.rl_HYZ_img_back)
	private ImageButton back;
	
	@ViewInject(R.id.hyz_name)
	private TextView name; // 名称
	
	@ViewInject(R.id.hyz_cardNo)
	private TextView cardNo; // 身份证号
	
	@ViewInject(R.id.hyz_no)
	private TextView cerfireNo; // 证书编号
	
	@ViewInject(R.id.hyz_dwmc)
	private TextView dwmc; // 单位名称
	
	@ViewInject(R.id.hyz_birth)
	private TextView birth; // 出生日期
	
	@ViewInject(R.id.hyz_status)
	private TextView status; // 状态
	
	@ViewInject(R.id.hyz_sign_name)
	private TextView signName; // 签发人
	
	@ViewInject(R.id.hyz_sign_time)
	private TextView signTime; // 签发日期
	
	@ViewInject(R.id.hyz_dept)
	private TextView dept; // 签发机关
	
	private SeamanRecorder seamanRecorder; // 船员适任证书
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hyz);
		// The order matters: injection searches the layout set just above, and init relies on the
		// label fields that injection fills in.
		ViewUtils.inject(this);
		
		init();
	}
	
	public void init() {
		// The key "seamanRecorder" must match the one the sender used, the object must be a
		// SeamanRecorder for the cast to succeed, and it must be present since every getter below
		// is called on it.
		seamanRecorder = (SeamanRecorder) getIntent().getSerializableExtra("seamanRecorder");
		
		name.setText(seamanRecorder.getName());
		birth.setText(seamanRecorder.getBirth());
		cardNo.setText(seamanRecorder.getCardid());
		cerfireNo.setText(seamanRecorder.getCertificateid());
		dwmc.setText(seamanRecorder.getUnitname());
		status.setText(seamanRecorder.getStatus());
		signName.setText(seamanRecorder.getIssueuser());
		signTime.setText(seamanRecorder.getIssuedate());
		dept.setText(seamanRecorder.getAdress());
	}
	
	@OnClick(R.id.rl_HYZ_img_back)
	public void doBack(View v) {
		finish();
	}
}
