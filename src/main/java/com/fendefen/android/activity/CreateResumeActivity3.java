/*
 * Collects the job-intention part of a resume (position, route, tonnage, ship type, salary and a
 * free-text note), then stores it on the resume and submits it. Each row opens a selector screen
 * with its own request code, and onActivityResult puts the returned text into a matching string
 * field and row label. The save row copies those fields into the Resume passed in by the caller,
 * opens JobActivity and queues a GET request whose query carries the whole resume as JSON.
 */
package com.fendefen.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.NavZoneSelector;
import com.fendefen.android.activity.selector.PositionSelector;
import com.fendefen.android.activity.selector.SalarySelect;
import com.fendefen.android.activity.selector.ShipTypeSelector;
import com.fendefen.android.activity.selector.TonSelect;
import com.fendefen.android.model.LoginResponse;
import com.fendefen.android.model.Resume;

import org.json.JSONObject;

/**
 * 简历－求职意向
 * 
 * */
public class CreateResumeActivity3 extends ActivitySupport implements
		View.OnClickListener {
	private static final String TAG = CreateResumeActivity3.class
			.getSimpleName();

	/**
	 * Arrives through the "myResume" intent extra; savePersonal fills it in place and sendResume
	 * serializes that same object.
	 */
	private Resume myResume;
	private ImageButton back;
	private TextView save;
	private RelativeLayout rl_position, rl_shipline, rl_ton, rl_pay,
			rl_shiptype;

	private EditText comments;
	private TextView position;
	/**
	 * This and the other *str fields keep the latest selector result and stay null until one comes
	 * back, so savePersonal may pass null to the resume setters.
	 */
	private String positionstr;
	private TextView shipline;
	private String shiplinestr;
	private TextView ton;
	private String tonstr;
	private TextView pay;
	private String paystr;
	private TextView shiptype;
	private String shiptypestr;
	private RelativeLayout rl_save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_intention);
		initView();

	}

	private void initView() {
		myResume = (Resume) getIntent().getSerializableExtra("myResume");

		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		save = (TextView) findViewById(R.id.rl_header_clear);
		save.setOnClickListener(this);
		comments = (EditText) findViewById(R.id.editText1);

		// 保存
		rl_save = (RelativeLayout) findViewById(R.id.rl_save);
		rl_save.setOnClickListener(this);

		rl_save = (RelativeLayout) findViewById(R.id.rl_save);
		rl_save.setOnClickListener(this);

		// Each row pairs a clickable layout with a title TextView; onActivityResult rewrites that
		// title with a prefix plus the chosen value.
		rl_position = (RelativeLayout) findViewById(R.id.rl_main_list_all);
		position = (TextView) findViewById(R.id.rl_sailing_title);
		rl_position.setOnClickListener(this);

		rl_shipline = (RelativeLayout) findViewById(R.id.rl_test);
		shipline = (TextView) findViewById(R.id.rl_test_title);
		rl_shipline.setOnClickListener(this);

		rl_ton = (RelativeLayout) findViewById(R.id.rl_chapter);
		ton = (TextView) findViewById(R.id.rl_chapter_title);
		rl_ton.setOnClickListener(this);

		rl_shiptype = (RelativeLayout) findViewById(R.id.rl_none);
		shiptype = (TextView) findViewById(R.id.rl_none_title);
		rl_shiptype.setOnClickListener(this);

		rl_pay = (RelativeLayout) findViewById(R.id.rl_mycollection);
		pay = (TextView) findViewById(R.id.rl_mycollection_title);
		rl_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.rl_header_img_back:
			finish();
			break;
		// Request codes 0 to 4 here must match the cases in onActivityResult, which uses them to
		// route each result to its field and label.
		case R.id.rl_main_list_all:
			intent = new Intent();
			intent.setClass(this, PositionSelector.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_test:
			intent = new Intent();
			intent.setClass(this, NavZoneSelector.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_chapter:
			intent = new Intent();
			intent.setClass(this, TonSelect.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_none:
			intent = new Intent();
			intent.setClass(this, ShipTypeSelector.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.rl_mycollection:
			intent = new Intent();
			intent.setClass(this, SalarySelect.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.rl_header_clear:
			showToast("保存成功");
			break;
		// savePersonal runs before sendResume so the request carries the chosen values;
		// FLAG_ACTIVITY_CLEAR_TOP clears the activities above JobActivity if it is already in the
		// task, and the request is queued only after that navigation starts.
		case R.id.rl_save:
			savePersonal();
			Intent i_next = new Intent();
			i_next.setClass(this.context, JobActivity.class);
			i_next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i_next);
			sendResume();
			break;
		}

	}

	/**
	 * Copies the chosen values and the note text onto the resume without checking them; an empty
	 * note becomes an empty string.
	 */
	private void savePersonal() {
		myResume.setPosition(positionstr);
		myResume.setLine(shiplinestr);
		myResume.setTonnage(tonstr);
		myResume.setType(shiptypestr);
		myResume.setPay(paystr);
		myResume.setComment(comments.getText().toString());

	}

	/**
	 * Sends the resume with the user's id as Register2 sends its form and shows the server's
	 * message.
	 */
	private void sendResume() {
		// The user id from the login config is set just before serialization so it goes into the
		// JSON.
		myResume.setUserid(getLoginConfig().getId());
		// The URL is the server string, then the load_resume path, then "?par=" with the Gson JSON
		// of the resume, encoded by Uri.encode so quotes and braces survive the query string.
		String JSONDataUrl = getString(R.string.server)
				+ getString(R.string.load_resume) + "?par="
				+ Uri.encode(new Gson().toJson(myResume));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The reply is parsed as a LoginResponse only so that its message can be
						// shown.
						LoginResponse info = new Gson().fromJson(
								response.toString(), LoginResponse.class);
						showToast(info.getMessage());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("服务器无响应");
					}
				});
		// Volley starts with a 3000 ms timeout, allows 2 retries and adds timeout times 2.0 at
		// each retry, so the waits are 3000, 9000 and 27000 ms before the error listener runs.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 2.0f));
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);
	}

	// 接收回来的结果值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector returns no OK result, so the earlier choice and label stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The field takes the extra before the null check, so a null extra clears the
				// stored value while the label keeps its old text.
				positionstr = data.getStringExtra("position");
				if (positionstr != null) {
					position.setText("应聘职位:" + positionstr);
				}
				break;
			case 1:
				shiplinestr = data.getStringExtra("navZone");
				if (shiplinestr != null) {
					shipline.setText("航线要求:" + shiplinestr);
				}
				break;
			case 2:
				tonstr = data.getStringExtra("ton");
				if (tonstr != null) {
					ton.setText("吨位要求:" + tonstr);
				}
				break;
			case 3:
				shiptypestr = data.getStringExtra("shipType");
				if (shiptypestr != null) {
					shiptype.setText("船型要求:" + shiptypestr);
				}
				break;
			case 4:
				paystr = data.getStringExtra("salary");
				if (paystr != null) {
					pay.setText("月薪要求:" + paystr);
				}
				break;
			default:
				break;
			}
		}
	}
}
