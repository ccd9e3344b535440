/*
 * Shows one service-book certificate record handed over by the launching Intent. onCreate inflates
 * the layout, lets xUtils bind the annotated labels, then init reads the ServiceRecorder extra and
 * copies its fields into them. The header back button is wired to doBack through the OnClick
 * annotation and only closes the screen.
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
import com.fendefen.android.model.ServiceRecorder;

public class FwbCertActivity extends ActivitySupport {
	
	@ViewInject(R.id.rl_FWB_img_back)
	private ImageButton back;
	
	@ViewInject(R.id.fwb_no)
	private TextView cerfireNo; // 证书编号
	
	@ViewInject(R.id.fwb_name)
	private TextView name; // 名称
	
	@ViewInject(R.id.fwb_cardNo)
	private TextView cardNo; // 身份证号
	
	@ViewInject(R.id.fwb_birth)
	private TextView birth; // 出生日期
	
	@ViewInject(R.id.fwb_status)
	private TextView status; // 状态
	
	@ViewInject(R.id.fwb_sign_name)
	private TextView signName; // 签发人
	
	@ViewInject(R.id.fwb_sign_time)
	private TextView signTime; // 签发日期
	
	@ViewInject(R.id.fwb_dept)
	private TextView dept; // 签发机关
	
	private ServiceRecorder serviceRecorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_fwb);
		// Injection looks the views up in the layout set just above, so it has to follow
		// setContentView; init must come after it because every label field stays null until
		// injection fills it.
		ViewUtils.inject(this);
		
		init();
	}
	
	public void init() {
		// The sender must store a ServiceRecorder under the key "serviceRecorder"; the cast relies
		// on that type, and each line below calls a getter on it directly, so the extra has to be
		// present.
		serviceRecorder = (ServiceRecorder) getIntent().getSerializableExtra("serviceRecorder");
		
		name.setText(serviceRecorder.getName());
		birth.setText(serviceRecorder.getBirth());
		cardNo.setText(serviceRecorder.getCardid());
		cerfireNo.setText(serviceRecorder.getServiceid());
		status.setText(serviceRecorder.getStatus());
		signName.setText(serviceRecorder.getIssueuser());
		signTime.setText(serviceRecorder.getIssuedate());
		dept.setText(serviceRecorder.getAdress());
	}
	
	@OnClick(R.id.rl_FWB_img_back)
	public void doBack(View v) {
		finish();
	}
}
