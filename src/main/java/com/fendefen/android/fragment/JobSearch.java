/*
 * Shows a job list passed in through the fragment's arguments, a search box, preset category rows
 * and a top-positions list. Every search goes through doSearch as a Volley GET, whose reply is
 * forwarded to MoreJobsActivity. Taps on the preset rows and on the search button all reach
 * doSearch through onClick. doSearch parses the reply with Gson and starts the activity whether
 * the request succeeds or fails. The more row swaps the layout to morelistView and calls
 * moreSearch, which fills topresultlist through removeDuplicate. Both requests share the "Request"
 * tag and the progressDialog field, so doSearch's callbacks can dismiss a dialog that only
 * moreSearch opens.
 */
package com.fendefen.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fendefen.android.R;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.activity.JobDetails;
import com.fendefen.android.activity.MoreJobsActivity;
import com.fendefen.android.adapter.JobSearchAdapter;
import com.fendefen.android.adapter.MoreJobAdapter;
import com.fendefen.android.model.Job;
import com.fendefen.android.model.JobList;
import com.fendefen.android.model.SearchJob;
import com.fendefen.android.model.SearchJobList;
import com.fendefen.android.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class JobSearch extends Fragment implements View.OnClickListener{
	
	private static final String TAG = JobSearch.class.getSimpleName();
	private ListView listView;
	private JobSearchAdapter adapter;
	/**
	 * Read from the arguments, or set by updateUI. Its item click reads from this same list, so it
	 * has to stay in step with what the adapter shows.
	 */
	private List<Job> list;
	private ListViewForScrollView morelistView;
	/**
	 * Last job list parsed by doSearch. It starts empty and is what a failed search sends, so a
	 * failure shows the previous result or nothing.
	 */
	private List<Job> resultlist=new ArrayList<Job>();
	/**
	 * Top positions shown in morelistView. moreSearch replaces it with a deduplicated copy and
	 * passes that same object to topadapter, which matters because the item click indexes into
	 * this field.
	 */
	private List<SearchJob> topresultlist=new ArrayList<SearchJob>();
	private MoreJobAdapter topadapter;
	Button search;
	RelativeLayout lowmate,internships,crew,more,position1,position2,bottom;
	TextView tv_more;
	View layoutView;
	private ImageView img_loading;
	
	private LinearLayout linear;
	
	/**
	 * Created only by moreSearch. It stays null until the more row is first tapped, which is why
	 * every callback checks it before dismissing.
	 */
	private Dialog progressDialog;
	String currentSearchTip;
	EditText edt_search;
	ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(10);

	/**
	 * Hands the list over in the fragment's arguments, so a fragment the system recreates gets it
	 * back.
	 */
	public static JobSearch getInstance(List<Job> list) {
		JobSearch fragment = new JobSearch();
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) list);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.job_search, null);
		// Expects the fragment to come from getInstance: the arguments are read without a null
		// check, and the list goes straight to the adapter in init.
		list = (List<Job>) getArguments().getSerializable("list");
		init();
		return layoutView;
	}

	private void init() {
		lowmate=(RelativeLayout) layoutView.findViewById(R.id.driver_sailor);
		lowmate.setOnClickListener(this);
		internships=(RelativeLayout) layoutView.findViewById(R.id.rl_internships);
		internships.setOnClickListener(this);
		crew=(RelativeLayout) layoutView.findViewById(R.id.rl_crew);
		crew.setOnClickListener(this);
		more=(RelativeLayout) layoutView.findViewById(R.id.rl_more);
		more.setOnClickListener(this);
		bottom=(RelativeLayout) layoutView.findViewById(R.id.rl_bottom);
		linear=(LinearLayout) layoutView.findViewById(R.id.jobsearch_linear);
		img_loading=(ImageView) layoutView.findViewById(R.id.job_search_loading);

		tv_more=(TextView) layoutView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		
		search=(Button) layoutView.findViewById(R.id.button_search);
		search.setOnClickListener(this);
		edt_search=(EditText) layoutView.findViewById(R.id.edt_search);

		listView = (ListView) layoutView.findViewById(R.id.list);
		adapter = new JobSearchAdapter(getActivity(), list ,"bottom");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(getActivity(), JobDetails.class);
				i.putExtra("url", list.get(position).getUrl());
				startActivity(i);
			
				
			}
			
		});
		
	
		
		morelistView =(ListViewForScrollView)  layoutView.findViewById(R.id.job_search_more);
		topadapter = new MoreJobAdapter(getActivity(), topresultlist,"top");
		morelistView.setAdapter(topadapter);
		morelistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent();
				// Reopens MoreJobsActivity with the tapped position's jobzw value as keywords and
				// no job list, unlike doSearch, which sends one.
				intent.putExtra("keywords",topresultlist.get(position).getJobzw());
				intent.setClass(getActivity(), MoreJobsActivity.class);
				startActivity(intent);
			}
			
		});
		
	}
	
	protected void doSearch(final String keywords) {
		// Clearing first drops any animation left by an earlier search before the new one starts.
		// Both callbacks hide and clear it again.
		img_loading.clearAnimation();
		Animation hyperspaceJumpAnimation = AnimationUtils
				.loadAnimation(getActivity(), R.anim.loading_animation);
		img_loading.setVisibility(View.VISIBLE);
		img_loading.startAnimation(hyperspaceJumpAnimation);
		
		// The keywords are URL-encoded into the query string. The remaining filter parameters are
		// always sent empty.
		String JSONDataUrl = getString(R.string.server)+getString(R.string.r_jobs)+"?jobzw="+Uri.encode(keywords)+"&dpleix=&dpcxing=&dphqu=&data1=";
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, response.toString());
						// doSearch never opens progressDialog, so this only closes one left open
						// by moreSearch.
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
							Gson gson=new Gson();
							String jsonStr=response.toString();
						    // Gson maps the reply into JobList. If parsing yields null, resultlist
						    // keeps its old value and the intent carries only the keywords.
						    JobList mainItemList = gson.fromJson(jsonStr, JobList.class);
						    if(mainItemList!=null){
						    	resultlist=mainItemList.getD();
						    }
							Intent intent =new Intent();
							if(mainItemList!=null)
								intent.putExtra("jobList",mainItemList);
							intent.putExtra("keywords",keywords);
							intent.setClass(getActivity(), MoreJobsActivity.class);
							startActivity(intent);
							img_loading.setVisibility(View.GONE);
							img_loading.clearAnimation();
					
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
							img_loading.setVisibility(View.GONE);
							img_loading.clearAnimation();
							Intent intent =new Intent();
							// The activity still opens on failure, with resultlist from the last
							// successful search or the empty starting list, so the user always
							// lands on the results screen.
							intent.putExtra("jobList",(Serializable)resultlist);
							intent.putExtra("keywords",keywords);
							intent.setClass(getActivity(), MoreJobsActivity.class);
							startActivity(intent);
						
						
					}
				}) {
		};

		// The first timeout is 3000 ms, with up to 2 retries and a backoff of 2.0. Volley grows
		// the timeout by itself times the multiplier, so after timeouts the three attempts wait
		// about 3000, 9000 and 27000 ms before the error listener runs.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				3000, 2,
				2.0f);
		jsonObjectRequest.setRetryPolicy(retryPolicy);
		// The "Request" tag lets onDestroy cancel this request through cancelPendingRequests.
		jsonObjectRequest.setTag("Request");
		((FendeFenApplication) getActivity().getApplication())
				.addToRequestQueue(jsonObjectRequest);
	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}





	/**
	 * Keeps the first entry for each getJobzw value and drops later ones, preserving order: jobzw
	 * values A, B, A give A, B. Each item is compared against every kept one, so the cost grows
	 * with the square of the size. A null list throws NullPointerException. So does a kept item
	 * whose getJobzw is null, once a later item is compared against it.
	 */
	public static List<SearchJob> removeDuplicate(List<SearchJob> list) {  
	    List<SearchJob> listTemp = new ArrayList<SearchJob>();  
	    for(SearchJob i: list){
	    	boolean isInsert=true;
	    	for(SearchJob j: listTemp){
	    		if(j.getJobzw().equals(i.getJobzw()))
	    		{
	    			isInsert=false;
	    			break;
	    		}
	    	}
	    	if(isInsert)
	    		listTemp.add(i);
	    }  
	    
	    return listTemp;  
	}  


	
	/**
	 * Setting the field as well as refreshing the adapter keeps the click handler indexing the
	 * rows now shown. Needs init to have run first, since adapter is created there.
	 */
	public void updateUI(List<Job> list) {
		this.list= list;
		adapter.refreshList(list);

	}



	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_search:
			
			// Only an empty box is skipped. Text made only of spaces is still sent as keywords.
			if(!"".equals(edt_search.getText().toString()))
				doSearch(edt_search.getText().toString());
			break;
		case R.id.driver_sailor:
			// Each preset row searches with its own fixed keyword string through the same doSearch
			// path.
			doSearch("三副、实习三副");
			
			break;
		case R.id.rl_internships:
			doSearch("三管、实习三管");
		
			break;
		case R.id.rl_crew:
			doSearch("邮轮乘务");
			break;
		case R.id.rl_more:
			// Hides the preset categories and shows the top-positions list in their place. The
			// error path of moreSearch restores them.
			more.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
			morelistView.setVisibility(View.VISIBLE);
			moreSearch();
			break;
		case R.id.tv_more:
			// Opens MoreJobsActivity with no extras, so it gets neither keywords nor a job list.
			Intent i_morejob=new Intent();
			i_morejob.setClass(getActivity(), MoreJobsActivity.class);
			startActivity(i_morejob);
			break;
		default:
			break;
		}
	}

	private void moreSearch() {

		// A new dialog is built on every tap and stored in the shared field, replacing any earlier
		// reference.
		progressDialog = createLoadingDialog(getActivity(), "请稍等...");
		progressDialog.show();
		// Fetches the top positions from a fixed endpoint with no query parameters.
		String JSONDataUrl = getString(R.string.server)+"/jobzw10.ashx";
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, response.toString());
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
							try{
							Gson gson=new Gson();
							String jsonStr=response.toString();
						    // A parse failure, a null reply object or a null d list all end in the
						    // catch, which shows the same toast as a network error.
						    SearchJobList mainItemList = gson.fromJson(jsonStr, SearchJobList.class);
						    topresultlist=mainItemList.getD();
						    topresultlist=removeDuplicate(topresultlist);
						    // The adapter gets the new deduplicated list, the same object the item
						    // click reads from.
						    topadapter.refreshList(topresultlist);

							}
							catch(Exception e)
							{
								Toast.makeText(getActivity(), "无更多职位", Toast.LENGTH_SHORT).show();
							}

						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
							Toast.makeText(getActivity(), "无更多职位", Toast.LENGTH_SHORT).show();
							// Puts back the three views hidden by the more tap and hides the top
							// list again.
							more.setVisibility(View.VISIBLE);
							bottom.setVisibility(View.VISIBLE);
							linear.setVisibility(View.VISIBLE);
							morelistView.setVisibility(View.GONE);
						
						
					}
				}) {
		};

		// Same timing as doSearch: about 3000, 9000 and 27000 ms across three attempts.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				3000, 2,
				2.0f);
		jsonObjectRequest.setRetryPolicy(retryPolicy);
		jsonObjectRequest.setTag("Request");
		((FendeFenApplication) getActivity().getApplication())
				.addToRequestQueue(jsonObjectRequest);
	
		
	}


	@SuppressLint("InflateParams")
	public  Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);

		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
	
	

	@Override
	public void onDestroy() {
		// Cancels every pending request tagged "Request" so callbacks do not touch views after the
		// fragment is gone; a paused fragment still gets its answer and closes its dialog.
		super.onDestroy();
		((FendeFenApplication) getActivity().getApplication()).cancelPendingRequests("Request");
	}

	@Override
	public void onPause(){
		super.onPause();
	}
}
