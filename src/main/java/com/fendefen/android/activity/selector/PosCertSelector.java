/*
 * Gathers three filters for a position search (ship tonnage, ship type and position), each picked
 * in its own child selector. onClick starts ShipTonSelector, ShipType2Selector and
 * Position2Selector with request codes 0, 1 and 2, and onActivityResult stores each returned
 * string and shows it in its row label. Confirm returns the three strings as "shipTon", "shipType"
 * and "position" with RESULT_OK, then finishes.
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

public class PosCertSelector extends ActivitySupport implements View.OnClickListener{

	private ImageButton back;
	private TextView confirm;
	private RelativeLayout rl_main2;
	private RelativeLayout rl_main3,rl_main4;
	private TextView shipton,shiptype,position;
	
	/**
	 * Starting as empty strings means a confirm before any choice sends "" rather than null for
	 * that filter.
	 */
	private String tonStr="",shiptypeStr="",positionStr="";

	private static final String TAG = PosCertSelector.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poscert_select);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		confirm = (TextView) findViewById(R.id.rl_header_img_home);
		confirm.setOnClickListener(this);

		shipton = (TextView) findViewById(R.id.rl_main2_tv);
		shiptype = (TextView) findViewById(R.id.rl_main3_tv);
		position = (TextView) findViewById(R.id.rl_main4_tv);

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
			// Request codes must match those used in onClick; results other than RESULT_OK change
			// nothing.
			switch (requestCode) {
			case 0:
				tonStr = data.getStringExtra("shipTon");
				// The label shows a fixed prefix followed by the returned value.
				shipton.setText("船舶吨位:"+tonStr);
				break;
			case 1:
				shiptypeStr = data.getStringExtra("shipType");
				shiptype.setText("船舶类型:"+shiptypeStr);
				break;
			case 2:
				positionStr = data.getStringExtra("position");
				position.setText("职位:"+positionStr);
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
			// All three go out as String extras, under the same keys the child selectors use.
			intent.putExtra("shipTon", tonStr);
            intent.putExtra("shipType", shiptypeStr);
            intent.putExtra("position", positionStr);
            // 设置结果，并进行传送    
            setResult(RESULT_OK, intent);  
            this.finish();
			break;
		case R.id.rl_main2://船舶吨位
			Intent intent2 = new Intent();        
			intent2.setClass(this, ShipTonSelector.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.rl_main3://船舶类型
			Intent intent3 = new Intent();        
			intent3.setClass(this, ShipType2Selector.class);
			startActivityForResult(intent3, 1);
			break;
		case R.id.rl_main4://职位
			Intent intent4 = new Intent();        
			intent4.setClass(this, Position2Selector.class);
			startActivityForResult(intent4, 2);
			break;
		}
	}
}
