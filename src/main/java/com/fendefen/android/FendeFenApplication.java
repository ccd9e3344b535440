/*
 * Application object shared by all screens. It lazily builds one Volley request queue and gives
 * untagged requests a default tag so they can be cancelled together. It also records every live
 * activity through lifecycle callbacks: activities enter the list in onActivityCreated and leave
 * it in onActivityDestroyed, which lets exit() finish all open screens at once.
 */
package com.fendefen.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：共享的Volley请求队列，并记录打开的界面以便退出时全部关闭。
 */
public class FendeFenApplication extends Application {

	public static final String TAG = FendeFenApplication.class.getSimpleName();

	private RequestQueue mRequestQueue;

	/**
	 * Holds activities only between their create and destroy callbacks.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
	}

	public RequestQueue getRequestQueue() {
		// 带磁盘缓存的队列
		if (mRequestQueue == null) {
			// Built with the application context, so the queue does not hold on to any single
			// activity.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// 调用者设置的tag保留，用于取消
		if (req.getTag() == null) {
			// Untagged requests get TAG, so cancelPendingRequests(TAG) cancels all of them at
			// once.
			req.setTag(TAG);
		}
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		getRequestQueue().cancelAll(tag);
	}

	/**
	 * 关闭所有打开的界面
	 */
	public void exit() {
		// Loops over a copy, because onActivityDestroyed removes entries from the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
