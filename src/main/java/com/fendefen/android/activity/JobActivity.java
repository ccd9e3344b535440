/*
 * Crew job screen with three tabs (job search, resume management, recommendations), kept in step
 * like the exam screens. Jobs are shown first from a JSON cache file on external storage and then
 * fetched from the server. A reply rewrites the cache, refills the shared list and updates
 * whichever of the two job fragments already has a view. BACK on the third tab goes to the
 * Popularize fragment instead of closing the screen.
 */
package com.fendefen.android.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.fragment.JobSearch;
import com.fendefen.android.fragment.Popularize;
import com.fendefen.android.fragment.ResumeManager;
import com.fendefen.android.model.Job;
import com.fendefen.android.model.JobList;
import com.fendefen.android.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 船员就业服务：职位搜索、简历管理、企业推荐三个页签
 */
public class JobActivity extends ActivitySupport {

	private static final String TAG = JobActivity.class.getSimpleName();
	private static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static final int[] TABS = { R.id.radio0, R.id.radio1, R.id.radio2 };

	private ViewPager pager;
	private RadioGroup radioGroup;
	private MainPageAdapter adapter;
	private List<Fragment> fragments;
	private JobSearch jobSearch;
	private ResumeManager resumeManager;
	private Popularize popularize;
	/**
	 * One list shared with both fragments; a reply refills it, so a fragment whose view is made
	 * later shows the new jobs too.
	 */
	private List<Job> jobs = new ArrayList<Job>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_recruitment);
		// Order matters: the cache fills jobs before initView hands the list to the fragments, and
		// the request goes out only after jobSearch and resumeManager exist, since its reply calls
		// them.
		loadCache();
		initView();
		getListByVolley();
	}

	private void loadCache() {
		String jsonstr = FileUtil.readFile(new File(SDCARD
				+ "/Fendefen/Cache/position2.json"));
		// Any exception from parsing or from reading the parsed list is caught here, so a bad
		// cache leaves jobs empty and the screen still opens.
		try {
			JobList itemList = new Gson().fromJson(jsonstr, JobList.class);
			jobs.addAll(itemList.getD());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		jobSearch = JobSearch.getInstance(jobs);
		resumeManager = ResumeManager.getInstance(jobs, getLoginConfig());
		popularize = Popularize.getInstance();
		fragments = new ArrayList<Fragment>();
		fragments.add(jobSearch);
		fragments.add(resumeManager);
		fragments.add(popularize);

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// All three pages stay alive, so none is rebuilt on a tab switch.
		pager.setOffscreenPageLimit(fragments.size() - 1);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// Checked before the listener is set, so this first check does not move the pager.
		radioGroup.check(TABS[0]);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TABS.length; i++) {
					if (TABS[i] == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				radioGroup.check(TABS[position]);
			}
		});
	}

	private void getListByVolley() {
		String JSONDataUrl = getString(R.string.server)
				+ getString(R.string.loadJobZj);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, "-->Net\n" + response.toString());
						// The raw reply becomes the cache read on the next start.
						FileUtil.write(SDCARD + "/Fendefen/Cache/position2.json",
								response.toString());
						JobList itemList = new Gson().fromJson(
								response.toString(), JobList.class);
						// Refilled in place rather than replaced, so the list the fragments hold
						// is the one that changes.
						jobs.clear();
						jobs.addAll(itemList.getD());
						// updateUI needs the fragment's view; one made later reads jobs itself.
						if (jobSearch.getView() != null) {
							jobSearch.updateUI(jobs);
						}
						if (resumeManager.getView() != null) {
							resumeManager.updateUI(jobs);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Volley policy: the first timeout is 3000 ms, with up to 2 retries, and the timeout grows
		// by the 2.0 backoff multiplier on each retry.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
				2,
				2.0f));
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the recommendation tab BACK steps back in its web page (or closes this screen).
		if (keyCode == KeyEvent.KEYCODE_BACK && pager.getCurrentItem() == 2) {
			popularize.onKeyDown(keyCode, event);
			// Returning true consumes BACK here, whatever Popularize does with it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
