/*
 * Gathers three search filters (publish date, ship type and navigation zone), each picked in its
 * own child selector. onClick launches the selectors with request codes 0, 1 and 2, and
 * onActivityResult uses the same codes to store each answer and update its row label. The confirm
 * button returns all three to the caller with RESULT_OK: the date as an int count of days and the
 * other two as strings that stay null if never chosen.
 */
package com.fendefen.android.activity.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;

public class MultiSelect extends ActivitySupport implements View.OnClickListener {

	private ImageButton back;
	private TextView confirm;
	private RelativeLayout rl_main2;
	private RelativeLayout rl_main3,rl_main4;
	private TextView time,publishdate,shiptype,navZone;
	private String shiptypeStr,navZoneStr;

	/**
	 * Day span sent back on confirm; it stays 365 until a date choice comes back.
	 */
	private int date = 365;

	private static final String TAG = MultiSelect.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreselect);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		confirm = (TextView) findViewById(R.id.rl_header_img_home);
		confirm.setOnClickListener(this);

		time = (TextView) findViewById(R.id.rl_main2_tv);
		publishdate = (TextView) findViewById(R.id.rl_main2_tv);
		shiptype = (TextView) findViewById(R.id.rl_main3_tv);
		navZone = (TextView) findViewById(R.id.rl_main4_tv);

		rl_main2 = (RelativeLayout) findViewById(R.id.rl_main2);
		rl_main2.setOnClickListener(this);
		rl_main3 = (RelativeLayout) findViewById(R.id.rl_main3);
		rl_main3.setOnClickListener(this);
		rl_main4 = (RelativeLayout) findViewById(R.id.rl_main4);
		rl_main4.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求码来区别  
		if(resultCode == RESULT_OK) {
			// Request codes must match those passed to startActivityForResult in onClick.
			switch (requestCode) {
			case 0:
				String dateStr = data.getStringExtra("date");
				publishdate.setText("发布日期:"+dateStr);
				// Maps the returned label to a day count, e.g. "最近一周" gives 7; any other label,
				// null included, falls through to 90.
				if("最近三天".equals(dateStr))
					date = 3;
				else if("最近一周".equals(dateStr))
					date = 7;
				else if("最近一月".equals(dateStr))
					date = 30;
				else
					date = 90;
				break;
			case 1:
				shiptypeStr = data.getStringExtra("shipType");
				// A missing extra leaves the label text as it was.
				if(shiptypeStr != null) {
					shiptype.setText("船舶类型:"+shiptypeStr);
				}
				break;
			case 2:
				navZoneStr = data.getStringExtra("navZone");
				if(navZoneStr != null) {
					navZone.setText("航区:"+navZoneStr);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rl_header_img_back:
			this.finish();
			break;
		case R.id.rl_header_img_home:
			Intent intent = new Intent();
			// Sent as an int extra, so the receiver must read it as an int.
			intent.putExtra("date", date);
			intent.putExtra("shipType", shiptypeStr);
			intent.putExtra("navZone", navZoneStr);

			//设置结果，并进行传送    
			setResult(RESULT_OK, intent);  
			this.finish();
			break;
		case R.id.rl_main2://时间
			Intent intent2 = new Intent();        
			intent2.setClass(this, PublishDateSelector.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.rl_main3://船型
			Intent intent3 = new Intent();        
			intent3.setClass(this, ShipTypeSelector.class);
			startActivityForResult(intent3, 1);
			break;
		case R.id.rl_main4://航区
			Intent intent4 = new Intent();        
			intent4.setClass(this, NavZoneSelector.class);
			startActivityForResult(intent4, 2);
			break;
		}
	}
}
