/*
 * Lists job postings and lets the user narrow them by position, by certificate, and by a combined
 * date, ship type and navigation zone filter. Jobs come from a JobList passed in the launching
 * intent, or, when that is missing or empty, from a Volley GET whose query getJobsByVolley builds
 * from the two header labels and three filter fields. Each header tab opens a selector for a
 * result, and onActivityResult stores the choice and fetches again. The list field is shared by
 * the response handler and the item click handler, which opens JobDetails with the chosen job's
 * url.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.fendefen.android.activity.selector.CertsSelector;
import com.fendefen.android.activity.selector.MultiSelect;
import com.fendefen.android.activity.selector.PositionSelector;
import com.fendefen.android.adapter.JobAdapter;
import com.fendefen.android.model.Job;
import com.fendefen.android.model.JobList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreJobsActivity extends ActivitySupport implements OnClickListener{
	private static final String TAG = CertificateActivity.class.getSimpleName();
	
	private ListView listView;
	private JobAdapter adapter;
	private List<Job> list;
	private TextView position;
	private TextView cert;
	private RelativeLayout rl_top_tit1,rl_top_tit2,rl_top_tit3;
	private ImageView home;
	private ImageButton back;
	
	/**
	 * With these defaults the query is unfiltered except for the date; dateStr is sent as data1
	 * and stays 365 until the combined selector returns another value.
	 */
	private String positionStr = "";
	private String certStr = "";
	private int dateStr = 365;
	private String shipTypeStr = "";
	private String navZoneStr = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_job);
		
		initView();
	}
	
	private void initView(){
		
		// Any failure reading the extra is swallowed and leaves list null, which the check further
		// down treats like an empty list by fetching from the network.
		try{
			JobList jobList = (JobList) getIntent().getSerializableExtra("jobList");
			if(jobList != null){
				list = jobList.getD();
			}
		}catch(Exception e){}
		
		home = (ImageView) findViewById(R.id.rl_header_img_home);
		home.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.rl_header_img_back);
		back.setOnClickListener(this);
		
		rl_top_tit1 = (RelativeLayout) findViewById(R.id.rl_top_tit1);
		rl_top_tit1.setOnClickListener(this);
		rl_top_tit2 = (RelativeLayout) findViewById(R.id.rl_top_tit2);
		rl_top_tit2.setOnClickListener(this);
		rl_top_tit3 = (RelativeLayout) findViewById(R.id.rl_top_tit3);
		rl_top_tit3.setOnClickListener(this);
		position = (TextView)findViewById(R.id.rl_top_tit1_tv11);
		cert = (TextView)findViewById(R.id.rl_top_tit2_tv11);
		listView = (ListView) findViewById(R.id.list);
		
		// The adapter must exist before getJobsByVolley runs, because that method notifies and
		// refreshes it.
		adapter = new JobAdapter(this,list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(MoreJobsActivity.this,JobDetails.class);
				// This reads the list field at click time, so after a response replaces the list,
				// the position indexes into the newest results.
				i.putExtra("url", list.get(position).getUrl());
				startActivity(i);
			}
		});
		
		// With no preloaded jobs, the keywords extra seeds the position label, which
		// getJobsByVolley then reads as the jobzw filter.
		if(list == null || list.size() < 1){
			list = new ArrayList<Job>();
			position.setText(getIntent().getStringExtra("keywords"));
			getJobsByVolley();
		}
	}
	
	private void getJobsByVolley(){
		// The current rows are cleared before the request so that stale results are not shown
		// while the new query runs.
		list.clear();
		adapter.notifyDataSetChanged();
		
		// These locals shadow the fields of the same name and take their values from the visible
		// labels; the label 所有 maps to an empty filter.
		String positionStr = position.getText().toString();
		if("所有".equals(position.getText().toString())){
			positionStr = "";
		}
		String certStr = cert.getText().toString();
		if("所有".equals(cert.getText().toString())){
			certStr = "";
		}
		// A null value, which a selector result without that extra produces, and the label 不限 both
		// become an empty parameter.
		if(navZoneStr == null || "不限".equals(navZoneStr)){
			navZoneStr = "";
		}
		if(shipTypeStr == null || "不限".equals(shipTypeStr)){
			shipTypeStr = "";
		}
		
		// Example: with both labels at 所有, no ship or zone filter and the default date, the query
		// part is ?jobzw=&dpleix=&dpcxing=&dphqu=&data1=365.
		String JSONDataUrl = getString(R.string.server)+getString(R.string.r_jobs)+
				"?jobzw="+positionStr+"&dpleix="+certStr+"&dpcxing="+shipTypeStr+
				"&dphqu="+navZoneStr+"&data1="+dateStr;
		Log.e(TAG, "-2->"+JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
			new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e(TAG, "-->Net\n"+response.toString());
				Gson gson = new Gson();
				JobList mainItemList = gson.fromJson(response.toString(), JobList.class);
				list = mainItemList.getD();
				
				adapter.refreshList(list);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On any error Volley reports, the list stays empty, since it was cleared before
				// the request.
				showToast("无相关结果");
			}
		});
		
		// The tag lets this request be cancelled by tag through the request queue.
		jsonObjectRequest.setTag("GetJob");
		// Timeout of 3000 ms with 2 retries and backoff multiplier 2.0, so the attempts wait about
		// 3 s, 9 s and 27 s.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,2,2.0F));
		mRequestQueue.add(jsonObjectRequest);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A selector closed without RESULT_OK leaves the filters and the shown results untouched.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 0:
				String positionStr = data.getStringExtra("position");
				position.setText(positionStr);
				getJobsByVolley();
				break;
			case 1:
				String certlevel = data.getStringExtra("cert");
				cert.setText(certlevel);
				getJobsByVolley();
				break;
			case 2:
				// A missing date falls back to 365. A missing ship type or zone stays null until
				// getJobsByVolley turns it into an empty parameter.
				dateStr = data.getIntExtra("date", 365);
				shipTypeStr = data.getStringExtra("shipType");
				navZoneStr = data.getStringExtra("navZone");
				getJobsByVolley();
				break;	
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_header_img_home:
			// Starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance
			// and drops the activities above it.
			finish();
			Intent i = new Intent();
			i.setClass(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;	
		case R.id.rl_header_img_back:
			finish();
			break;	
		case R.id.rl_top_tit1:
			Intent j1 = new Intent();
			j1.setClass(this,PositionSelector.class);
			// Request codes 0, 1 and 2 used here are the cases onActivityResult switches on.
			startActivityForResult(j1,0);
			break;
		case R.id.rl_top_tit2:
			Intent j2 = new Intent();
			j2.setClass(this,CertsSelector.class);
			startActivityForResult(j2,1);
			break;
		case R.id.rl_top_tit3:
			Intent j3 = new Intent();
			j3.setClass(this,MultiSelect.class);
			startActivityForResult(j3,2);
			break;
		}
	}	
}
