/*
 * Member menu of exam categories whose rows each open a Vip practice screen. initView registers
 * every row and both header icons with the one click handler. That handler fills a single Intent
 * with the target class and, for the deck and engine rows, a tab extra that picks the starting
 * page. Home goes back to MainActivity, and back closes this screen.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

public class OnlineExamVipActivity extends ActivitySupport implements OnClickListener{
	private static final String TAG = OnlineExamVipActivity.class.getSimpleName();
	
	private RelativeLayout driver;
	private RelativeLayout sailer;
	private RelativeLayout engineer;
	private RelativeLayout oilor;
	private RelativeLayout ETR;
	private RelativeLayout ETO;
	private RelativeLayout radio;
	private RelativeLayout cert;
	private ImageButton back;
	private ImageView home;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_test_vip);
		
		initView();
	}
	
	private void initView(){
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		driver = (RelativeLayout) findViewById(R.id.driver_nav);
		driver.setOnClickListener(this);
		sailer = (RelativeLayout) findViewById(R.id.driver_sailor);
		sailer.setOnClickListener(this);
		engineer = (RelativeLayout) findViewById(R.id.engine_engineer);
		engineer.setOnClickListener(this);
		oilor = (RelativeLayout) findViewById(R.id.engine_oilor);
		oilor.setOnClickListener(this);
		ETR = (RelativeLayout) findViewById(R.id.engine_ETR);
		ETR.setOnClickListener(this);
		ETO = (RelativeLayout) findViewById(R.id.engine_ETO);
		ETO.setOnClickListener(this);
		radio = (RelativeLayout) findViewById(R.id.radio_radior);
		radio.setOnClickListener(this);
		cert = (RelativeLayout) findViewById(R.id.cert_cert);
		cert.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The Intent is built before the switch so that every case can fill it in; the back case
		// leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			intent.setClass(this,MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity and removes the screens above it. finish
			// closes this one even when there is no MainActivity to return to.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;	
		case R.id.rl_header_img_back:
			finish();
			break;
		// DriverVipActivity takes tab 1 for sailor and 0 for nav. EngineVipActivity takes tabs 0,
		// 1, 2 and 3 for engineer, oilor, ETR and ETO.
		case R.id.driver_sailor:
			intent.setClass(this,DriverVipActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			break;
		case R.id.driver_nav:
			intent.setClass(this,DriverVipActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			break;
		case R.id.engine_engineer:
			intent.setClass(this,EngineVipActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			break;
		case R.id.engine_oilor:
			intent.setClass(this,EngineVipActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			break;
		case R.id.engine_ETR:
			intent.setClass(this,EngineVipActivity.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
			break;
		case R.id.engine_ETO:
			intent.setClass(this,EngineVipActivity.class);
			intent.putExtra("tab", 3);
			startActivity(intent);
			break;
		// RadioVipActivity and CertificateVipActivity are started with no tab extra.
		case R.id.radio_radior:
			intent.setClass(this,RadioVipActivity.class);
			startActivity(intent);
			break;
		case R.id.cert_cert:
			intent.setClass(this,CertificateVipActivity.class);
			startActivity(intent);
			break;
		}
	}	
}
