/*
 * A lazily created singleton that holds a Context and a fixed cache directory under external
 * storage.
 */
package com.fendefen.android.manager;

import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;

public class DiskCacheManager {

	private static DiskCacheManager diskCacheManager;
	private Context context;

	/**
	 * Worked out once, when the class loads, from the external storage root.
	 */
	private static final String CACHE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Fendefen/Cache/";

	private DiskCacheManager(Context ctx) {
		this.context = ctx;
	}

	/**
	 * The context passed on the first call is kept, and contexts passed on later calls are
	 * ignored.
	 */
	public static DiskCacheManager getInstance(Context ctx) {
		if (diskCacheManager == null) {
			diskCacheManager = new DiskCacheManager(ctx);
		}
		return diskCacheManager;
	}

	public void updateDiskCache(String url, JSONObject response) {

	}

}
