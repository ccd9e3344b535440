/*
 * Inflates the resume management layout and fills a job list from the arguments bundle. Taps are
 * routed from there: job rows open JobDetails with that job's URL, the more link opens
 * MoreJobsActivity, and the edit and create rows go by login state. onCreateView reads the list
 * and the login config before init() builds the views and adapter. updateUI later swaps the list
 * in both the field and the adapter.
 */
package com.fendefen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.JobDetails;
import com.fendefen.android.activity.LoginActivity;
import com.fendefen.android.activity.MoreJobsActivity;
import com.fendefen.android.activity.ModifyResumeActivity;
import com.fendefen.android.adapter.JobSearchAdapter;
import com.fendefen.android.model.Job;
import com.fendefen.android.model.LoginConfig;

import java.io.Serializable;
import java.util.List;

/**
 * Resume entry screen: edit and create both open ModifyResumeActivity, or LoginActivity when
 * not logged in; also shows a job list and a local show/hide toggle.
 */
public class ResumeManager extends Fragment implements View.OnClickListener {
	
	private static final String TAG=ResumeManager.class.getSimpleName();
	
	View layoutView;
	private List<Job> list;
	RelativeLayout edit;
	RelativeLayout create;
	RelativeLayout switcher;
	TextView tv_switcher;
	TextView more;
	RelativeLayout p1;
	RelativeLayout p2;
	private JobSearchAdapter adapter;
	private ListView listView;
	private LoginConfig loginConfig;
	boolean isShow=false;
	
	/**
	 * The list is handed over in the arguments, so a fragment the system recreates gets it back;
	 * such a fragment takes the config from its activity.
	 */
	public static ResumeManager getInstance(List<Job> lis,LoginConfig config){
		ResumeManager fragment = new ResumeManager();
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) lis);
		fragment.setArguments(args);
		fragment.loginConfig=config;
		return fragment;
	}

	public ResumeManager(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView=inflater.inflate(R.layout.resume_management,null);
		// Read before init(), which hands this same list to the adapter and to the row click
		// handler.
		list=(List<Job>) getArguments().getSerializable("list");
		if(loginConfig==null){
			// A recreated fragment reaches here with loginConfig null, so the hosting activity has
			// to be an ActivitySupport or this cast throws.
			loginConfig=((ActivitySupport) getActivity()).getLoginConfig();
		}
		init();
		return layoutView;
	}
	
	private void init(){
		
		edit=(RelativeLayout)layoutView.findViewById(R.id.relativeLayout05);
		edit.setOnClickListener(this);
		create=(RelativeLayout)layoutView.findViewById(R.id.relativeLayout04);
		create.setOnClickListener(this);
		switcher=(RelativeLayout)layoutView.findViewById(R.id.relativeLayout06);
		switcher.setOnClickListener(this);
		tv_switcher=(TextView)layoutView.findViewById(R.id.TextView66);
		more=(TextView)layoutView.findViewById(R.id.textView02);
		more.setOnClickListener(this);
		
		listView =(ListView)layoutView.findViewById(R.id.list);
		// The same list object is shared with the click handler below, which resolves rows by
		// index against the field.
		adapter = new JobSearchAdapter(getActivity(), list,"bottom");
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent();
				i.setClass(getActivity(), JobDetails.class);
				// The index is looked up in the list field, not in the adapter, so the field and
				// the adapter's data have to hold the same jobs in the same order.
				i.putExtra("url", list.get(position).getUrl());
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void updateUI(List<Job> list){
		// The field is replaced together with the adapter data so row taps keep resolving to the
		// job shown at that index.
		this.list=list;
		adapter.refreshList(list);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relativeLayout05:
		case R.id.relativeLayout04:
			Intent intent=new Intent();
			// Login state is read at each tap, so logging in after the fragment is built changes
			// where the next tap goes.
			boolean isLogin=loginConfig.isLogin();
			if(isLogin){
				intent.setClass(getActivity(), ModifyResumeActivity.class);
			}else{
				intent.setClass(getActivity(), LoginActivity.class);
			}
			getActivity().startActivity(intent);
			break;
		case R.id.relativeLayout06:
			String str;
			// isShow starts false, so the first tap sets it true and shows the resume-shown label,
			// and the next shows the resume-hidden label. Only the flag and the label change here.
			if(isShow){
				isShow=false;
				str="简历已隐藏";
			}else{
				isShow=true;
				str="简历已显示";
			}
			tv_switcher.setText(str);
			break;
		case R.id.textView02:
			Intent i_more=new Intent();
			// Always opens the job list activity, whatever the login state.
			i_more.setClass(getActivity(), MoreJobsActivity.class);
			startActivity(i_more);
			break;
		}
		
	}
}
