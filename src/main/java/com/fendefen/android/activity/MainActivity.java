/*
 * Builds the home screen: it sets up the image loader, fills an advertisement banner from a cached
 * JSON file, and fills a job list from the Volley cache or a disk copy, all in initView. initView
 * then starts two network requests: getListByVolley refreshes the job list and rewrites the disk
 * copy that a later start falls back to, while updateExam pulls question changes since the stored
 * update time into the ExamManager created in onCreate. Clicks on the tiles, the header image, job
 * rows and banner pictures each open another screen. The header image leads to login when the user
 * is offline, and the login result comes back through onActivityResult.
 */
package com.fendefen.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.adapter.MainAdapter;
import com.fendefen.android.manager.ExamManager;
import com.fendefen.android.model.Advertisement;
import com.fendefen.android.model.Advertisements;
import com.fendefen.android.model.ExamQuestion;
import com.fendefen.android.model.Job;
import com.fendefen.android.model.JobList;
import com.fendefen.android.util.FileUtil;
import com.fendefen.android.view.ImageCycleView;
import com.fendefen.android.view.ListViewForScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends ActivitySupport implements View.OnClickListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Resolved once when the class loads; both cache file paths, position.json and
	 * advertisements.json, are built from it.
	 */
	private static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private ImageView img_user;
	private RelativeLayout rl_exam, rl_job, rl_inquiry, rl_examvip,
			rl_mid_drive, rl_mid_engineering, rl_mid_certificate,
			rl_mid_wifi;
	private TextView more;
	private ListViewForScrollView listView;
	private List<Job> list;
	private MainAdapter adapter;
	private ImageCycleView mAdView;
	private RelativeLayout img_adv;
	private Advertisements advertisements;

	/**
	 * Static and reassigned on every onCreate, so it always points at the manager for the database
	 * named by the db_name string plus ".db".
	 */
	public static ExamManager examManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		examManager = ExamManager.getInstance(
				MainActivity.this,
				getResources().getString(R.string.db_name) + ".db");

		// Must run after examManager is set, because initView ends with updateExam, which reads
		// the stored update time from it.
		initView();
	}

	/**
	 * Fetches the job list with a GET to the server string plus loadJob, the same URL initView
	 * uses as its Volley cache key. On success it parses the body as a JobList and hands its
	 * entries to the adapter; on failure nothing changes and the cached list stays on screen.
	 */
	private void getListByVolley() {
		String JSONDataUrl = getString(R.string.server)
				+ this.getString(R.string.loadJob);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, "-->Net\n" + response.toString());
						// Saving the raw body lets a later start show this list from disk when the
						// Volley cache has no entry.
						FileUtil.write(SDCARD + "/Fendefen/Cache/position.json",
								response.toString());
						Gson gson = new Gson();
						JobList mainItemList = gson.fromJson(
								response.toString(), JobList.class);
						// Replaces the field that the row click handler indexes, so clicks resolve
						// against the same list the adapter was just given.
						list = mainItemList.getD();
						adapter.refreshList(list);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Volley grows the timeout by timeout times the multiplier on each retry: 3000 ms, then
		// 9000 ms, then 27000 ms, for two retries after the first try.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
				2,
				2.0f));
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);

	}

	/**
	 * Asks the server for question changes since examManager's stored update time, passed as the
	 * updateTime query parameter. It writes each returned question into the local store and then
	 * moves the stored time forward.
	 */
	private void updateExam() {
		String JSONDataUrl = getString(R.string.server)
				+ this.getString(R.string.updateExam) + "?updateTime="
				+ examManager.getListUpdateTime();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						//将跟新的题库信息入本地缓存
						try{
							Gson gson = new Gson();
							String s = response.toString();
							// Drops the first six and the last two characters of the serialized
							// response, then wraps what is left in brackets so Gson can read it as
							// a JSON array of questions.
							String s2 = s.substring(6, s.length()-2);
							String s3 = "["+s2+"]";
							List<ExamQuestion> retList = gson.fromJson(s3,
								new TypeToken<List<ExamQuestion>>() {}.getType());
							for (ExamQuestion examQuestion: retList){
								examManager.updateExamQuestion(examQuestion);
							}
							// Only reached after every question has been applied; if parsing or
							// any update throws, the stored time stays as it was and the next call
							// asks from the same point again.
							examManager.setListUpdateTime();
						}catch(Exception e) {
							e.printStackTrace();
						}
						

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Gson gson = new Gson();
						String s = error.toString();
						String s2 = error.toString();
					}
				});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
				2,
				2.0f));
		getFendefenApplication().addToRequestQueue(jsonObjectRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Order matters here: the image loader is initialized before the banner can request pictures,
	 * the cached list is loaded before the adapter is built, and the network calls come last so
	 * their responses find the adapter already in place.
	 */
	private void initView() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// The banner's displayImage callback uses this global loader instance, so it has to be
		// configured before setImageResources runs.
		ImageLoader.getInstance().init(config);

		Gson gson = new Gson();
		String advStr = FileUtil.readFile(new File(SDCARD + "/Fendefen/Cache/"
				+ "advertisements.json"));
		Log.e(TAG, advStr);
		// An absent or empty advertisements.json parses to null: the banner then has no pictures.
		advertisements = gson.fromJson(advStr, Advertisements.class);
		if (advertisements == null) {
			advertisements = new Advertisements();
			advertisements.setList(new ArrayList<Advertisement>());
		}

		list = new ArrayList<Job>();
		// 是否有网络历史记录，如果有读取历史记录，如果没有读取缓存
		String url = getString(R.string.server)
				+ this.getString(R.string.loadJob);
		String jsonstr;
		// The Volley cache entry is tried first; the disk copy written by getListByVolley is the
		// fallback when the queue has no entry for this URL.
		if (getFendefenApplication().getRequestQueue().getCache().get(url) != null) {
			jsonstr = new String(getFendefenApplication().getRequestQueue()
					.getCache().get(url).data);
			Log.e(TAG, "-->Cache");
		} else {
			jsonstr = FileUtil.readFile(new File(SDCARD
					+ "/Fendefen/Cache/position.json"));
			Log.e(TAG, "-->Disk");
		}
		// If the text is missing or cannot be parsed, the exception is caught before the
		// assignment, so list keeps the empty ArrayList created above.
		try {
			JobList itemList = gson
					.fromJson(jsonstr, JobList.class);
			list = itemList.getD();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		img_user = (ImageView) this.findViewById(R.id.header_img_user);
		img_user.setOnClickListener(this);

		rl_exam = (RelativeLayout) this.findViewById(R.id.rl_top_exam);
		rl_exam.setOnClickListener(this);
		rl_job = (RelativeLayout) this.findViewById(R.id.rl_top_job);
		rl_job.setOnClickListener(this);
		rl_inquiry = (RelativeLayout) this.findViewById(R.id.rl_top_inquiry);
		rl_inquiry.setOnClickListener(this);
		rl_examvip = (RelativeLayout) this.findViewById(R.id.rl_top_examvip);
		rl_examvip.setOnClickListener(this);

		more = (TextView) this.findViewById(R.id.rl_bottom_title_more);
		more.setOnClickListener(this);

		rl_mid_drive = (RelativeLayout) this.findViewById(R.id.rl_mid_drive);
		rl_mid_drive.setOnClickListener(this);
		rl_mid_engineering = (RelativeLayout) this
				.findViewById(R.id.rl_mid_engineering);
		rl_mid_engineering.setOnClickListener(this);
		rl_mid_certificate = (RelativeLayout) this
				.findViewById(R.id.rl_mid_certificate);
		rl_mid_certificate.setOnClickListener(this);
		rl_mid_wifi = (RelativeLayout) this.findViewById(R.id.rl_mid_wifi);
		rl_mid_wifi.setOnClickListener(this);
		img_adv = (RelativeLayout) this.findViewById(R.id.img_adv);
		img_adv.setOnClickListener(this);

		mAdView = (ImageCycleView) findViewById(R.id.flash_view);
		// Banner positions map to indexes of this same advertisements list, which onImageClick
		// reads when a picture is tapped.
		mAdView.setImageResources(advertisements.getList(), mAdCycleViewListener);
		listView = (ListViewForScrollView) findViewById(R.id.list);
		adapter = new MainAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(MainActivity.this, JobDetails.class);
				// The row position indexes the list field, which getListByVolley replaces whenever
				// it refreshes the adapter.
				i.putExtra("url", list.get(position).getUrl());
				startActivity(i);
			}

		});
		getListByVolley();
		updateExam();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; it matches the login screen that the header image starts
		// for a result when the user is offline.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// A result without the LoginStates extra counts as logged out, because the default
				// is false.
				boolean loginStates = data
						.getBooleanExtra("LoginStates", false);
				setOnlineStates(loginStates);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_img_user:
			Intent i_user = new Intent();
			// While offline, LoginActivity is started for a result so onActivityResult can record
			// the new login state; while online, UserActivity opens directly.
			if (!getOnlineStates()) {
				i_user.setClass(MainActivity.this, LoginActivity.class);
				this.startActivityForResult(i_user, 0);
			} else {
				i_user.setClass(MainActivity.this, UserActivity.class);
				this.startActivity(i_user);
			}
			break;
		case R.id.rl_top_exam:
			Intent i_exam = new Intent();
			i_exam.setClass(this, OnlineExamActivity.class);
			startActivity(i_exam);
			break;
		case R.id.rl_top_examvip:// 权威题库
			Intent i_examvip = new Intent();
			i_examvip.setClass(this, OnlineExamVipActivity.class);
			startActivity(i_examvip);
			break;
		case R.id.rl_top_job: // 船员就业服务，招聘信息
			Intent i_job = new Intent();
			i_job.setClass(this, JobActivity.class);
			startActivity(i_job);
			break;
		case R.id.rl_top_inquiry: // 在线查询
			Intent i_inquiry = new Intent();
			i_inquiry.setClass(this, SearchCertActivity.class);
			startActivity(i_inquiry);
			break;
		case R.id.rl_mid_drive:// 航海船员晋升考证
			Intent i_drive = new Intent();
			i_drive.setClass(this, DriverActivity.class);
			startActivity(i_drive);
			break;
		case R.id.rl_mid_engineering:// 轮机船员晋升考证
			Intent i_engine = new Intent();
			i_engine.setClass(this, EngineActivity.class);
			startActivity(i_engine);
			break;
		case R.id.rl_mid_wifi:// 无线电船员晋升考证
			Intent wifi = new Intent();
			wifi.setClass(this, RadioActivity.class);
			startActivity(wifi);
			break;
		case R.id.rl_mid_certificate:// 适任证书考试
			Intent i_cert = new Intent();
			i_cert.setClass(this, CertificateActivity.class);
			startActivity(i_cert);
			break;
		case R.id.rl_bottom_title_more:// 查看更多公司招聘信息
			Intent i_more = new Intent();
			i_more.setClass(this, MoreJobsActivity.class);
			startActivity(i_more);
			break;
		default:
			break;
		}

	}

	/**
	 * Links the banner to this activity: taps open the advertisement's URL with ACTION_VIEW, and
	 * image loading goes through the shared ImageLoader.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri
					.parse(advertisements.getList().get(position).getUrl());
			intent.setData(content_url);
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);// ImageLoader内部将图片缓存到了内存中&文件中
		}

	};
}
