/*
 * Second resume step, recording one sailing experience: company, start and end dates, position,
 * ship name, ship type, navigation zone and tonnage. It takes the Resume sent by the previous
 * screen. Four selector activities, started with request codes 0 to 3, fill their fields in
 * onActivityResult, and a tagged date picker fills the start or the end date. Saving wraps
 * everything into one SailingExperience with a Boat, sets it on the Resume and forwards the Resume
 * to CreateResumeActivity3.
 */
package com.fendefen.android.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.NavZoneSelector;
import com.fendefen.android.activity.selector.PositionSelector;
import com.fendefen.android.activity.selector.ShipTypeSelector;
import com.fendefen.android.activity.selector.TonSelect;
import com.fendefen.android.model.Boat;
import com.fendefen.android.model.Resume;
import com.fendefen.android.model.SailingExperience;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建简历-->工作经历
 * 
 * 
 */
public class CreateResumeActivity2 extends ActivitySupport implements
		View.OnClickListener {
	private static final String TAG = CreateResumeActivity2.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sailing_experience);
		initView();
	}

	private EditText company;
	private ImageButton back;
	private RelativeLayout rl_starttime, rl_endtime, rl_save, rl_position,
			rl_shiptype, rl_ton, rl_shipline;
	private TextView starttime, endtime, shiptype, ton, shipline, position, save;
	private EditText shipname;
	/**
	 * These stay null until the matching selector or picker returns, and null is copied into the
	 * experience as is.
	 */
	private String starttimestr, endtimestr, positionstr, tonstr, shiplinestr,
			shiptypestr;
	private Resume myResume;// 简历对象
	private List<SailingExperience> list;

	private void initView() {
		// The Resume comes from the previous screen's "myResume" extra, read as Serializable; it
		// is filled in savePersonal and sent on.
		myResume = (Resume) getIntent().getSerializableExtra("myResume");
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		company = (EditText) findViewById(R.id.editText1);
		shipname = (EditText) findViewById(R.id.rl_mycollection_editText1);
		starttime = (TextView) findViewById(R.id.rl_test_title);
		rl_starttime = (RelativeLayout) findViewById(R.id.rl_test);
		rl_starttime.setOnClickListener(this);
		endtime = (TextView) findViewById(R.id.rl_chapter_title);
		rl_endtime = (RelativeLayout) findViewById(R.id.rl_chapter);
		rl_endtime.setOnClickListener(this);
		rl_save = (RelativeLayout) findViewById(R.id.rl_save);
		endtime = (TextView) findViewById(R.id.rl_chapter_title);
		rl_save.setOnClickListener(this);
		rl_position = (RelativeLayout) findViewById(R.id.rl_none);
		position = (TextView) findViewById(R.id.rl_none_title);
		rl_position.setOnClickListener(this);
		rl_shiptype = (RelativeLayout) findViewById(R.id.rl_mycount);
		shiptype = (TextView) findViewById(R.id.rl_mycount_title);
		rl_shiptype.setOnClickListener(this);
		rl_shipline = (RelativeLayout) findViewById(R.id.rl_shiptype);
		shipline = (TextView) findViewById(R.id.rl_shiptype_title);
		rl_shipline.setOnClickListener(this);
		rl_ton = (RelativeLayout) findViewById(R.id.rl_mali);
		ton = (TextView) findViewById(R.id.rl_mali_title);
		rl_ton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent variable is reused across the selector cases.
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_header_img_back:
			CreateResumeActivity2.this.finish();
			break;
		case R.id.rl_test:
			showStartDatePickerDialog();
			break;
		case R.id.rl_chapter:
			showEndDatePickerDialog();
			break;
		case R.id.rl_none:
			intent = new Intent();
			intent.setClass(this, PositionSelector.class);
			// Codes 0 position, 1 ship type, 2 navigation zone and 3 tonnage must match the cases
			// in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_mycount:
			intent = new Intent();
			intent.setClass(this, ShipTypeSelector.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_save:
			// savePersonal must run first so the forwarded Resume carries this screen's
			// experience.
			savePersonal();
			Intent i_next = new Intent();
			i_next.setClass(CreateResumeActivity2.this,
					CreateResumeActivity3.class);
			i_next.putExtra("myResume", myResume);
			startActivity(i_next);
			break;
		// The row with id rl_shiptype opens the navigation-zone selector, whose result goes into
		// shipline and shiplinestr.
		case R.id.rl_shiptype:
			intent = new Intent();
			intent.setClass(this, NavZoneSelector.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_mali:
			intent = new Intent();
			intent.setClass(this, TonSelect.class);
			startActivityForResult(intent, 3);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector leaves the earlier value and label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// Position Select
				positionstr = data.getStringExtra("position");
				if (positionstr != null) {
					position.setText("担任职务:" + positionstr);
				}
				break;
			case 1:// Ship Type
				shiptypestr = data.getStringExtra("shipType");
				if (shiptypestr != null) {
					shiptype.setText("船舶类型:" + shiptypestr);
				}
				break;
			case 2:// Ship Line
				shiplinestr = data.getStringExtra("navZone");
				if (shiplinestr != null) {
					shipline.setText("船舶航行:" + shiplinestr);
				}
				break;
			case 3:// Ton
				tonstr = data.getStringExtra("ton");
				if (tonstr != null) {
					ton.setText("总吨马力:" + tonstr);
				}
				break;
			}
		}

	}

	/**
	 * The tag tells the picker which date it fills: "StartTime" the start, "EndTime" the end.
	 */
	@SuppressLint("NewApi")
	public void showStartDatePickerDialog() {
		DialogFragment datePicker = new DatePickerFragment();
		datePicker.show(getFragmentManager(), "StartTime");
	}

	@SuppressLint("NewApi")
	public void showEndDatePickerDialog() {
		DialogFragment datePicker = new DatePickerFragment();
		datePicker.show(getFragmentManager(), "EndTime");
	}

	/**
	 * Picker that opens on today's date. Static, so the fragment manager can make it again when the
	 * screen is recreated; onDateSet fills the start or end date of the activity it is attached to,
	 * as its tag says.
	 */
	@SuppressLint("NewApi")
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * month is zero-based, so picking 1 July 2015 arrives as month 6 and is stored as
		 * "2015-7-1".
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Log.d("OnDateSet", "select year:" + year + ";month:" + (month + 1)
					+ ";day:" + day);
			// The cast holds only while the fragment sits in a CreateResumeActivity2; being
			// nested, it may set the private fields directly.
			CreateResumeActivity2 activity = (CreateResumeActivity2) getActivity();
			// Only the tag "StartTime" selects the start date; any other tag, including "EndTime",
			// fills the end date.
			if ("StartTime".equals(getTag())) {
				activity.starttime.setText("工作时间（开始）：" + year + "-" + (month + 1) + "-"
						+ day);
				activity.starttimestr = year + "-" + (month + 1) + "-" + day;
			} else {
				activity.endtime.setText("任职时间（结束）：" + year + "-" + (month + 1) + "-"
						+ day);
				activity.endtimestr = year + "-" + (month + 1) + "-" + day;
			}
		}
	}

	private void savePersonal() {
		// A new list holding exactly one entry is set each time, so repeated saves replace the
		// experience rather than adding to it.
		list = new ArrayList<SailingExperience>();
		SailingExperience sailingExperience = new SailingExperience();
		// Company is copied even when empty, unlike the selector strings, which may be null.
		sailingExperience.setCompany(company.getText().toString());
		sailingExperience.setStarttime(starttimestr);
		sailingExperience.setEndtime(endtimestr);
		sailingExperience.setPosition(positionstr);
		// The ship name, type, navigation zone and tonnage are grouped in a Boat attached to the
		// experience.
		Boat boat = new Boat();
		boat.setName(shipname.getText().toString());
		boat.setType(shiptypestr);
		boat.setLine(shiplinestr);
		boat.setTonnage(tonstr);
		sailingExperience.setBoat(boat);
		list.add(sailingExperience);
		myResume.setSailingExperience(list);
	}
}
