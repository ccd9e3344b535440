/*
 * Checks a remote version file, downloads the newer package and starts its installation.
 * checkUpdate fetches the JSON through Volley, parses it into remote and compares its version code
 * with the installed one. downloadPackage runs on the thread pool and streams remote's URL to
 * UPDATE_PATH/update.apk, and update opens that file in the package installer. remote,
 * hasNewVersion and progress are written by the response or download code and read in
 * updateHandler, which passes every result to the UpdateCallback. downloadPackage needs a
 * successful checkUpdate first, because it reads remote's URL.
 */
package com.fendefen.android.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fendefen.android.FendeFenApplication;
import com.fendefen.android.model.UpdateInfo;
import com.fendefen.android.util.FileUtil;
import com.fendefen.android.util.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class UpdateManager {

	private Context ctx;
	public static final String UPDATE_CHECKURL = "http://www.app-updates.example/sjapp/update/version.json";
	public static final String UPDATE_SAVENAME = "update.apk";
	private UpdateCallback callback;
	/**
	 * Directory for the downloaded package, the Fendefen folder under external storage, set in the
	 * constructor.
	 */
	private String UPDATE_PATH;

	private static final String TAG = UpdateManager.class.getSimpleName();

	/**
	 * Message codes for updateHandler, one per UpdateCallback event.
	 */
	private static final int UPDATE_CHECKCOMPLETED = 1;
	private static final int UPDATE_DOWNLOADING = 2;
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;
	/**
	 * Null until checkUpdate runs, then false unless the remote code is higher.
	 */
	private Boolean hasNewVersion;
	private UpdateInfo remote;
	private UpdateInfo current;
	/**
	 * Percent from 0 to 100, written by the download thread and read when a UPDATE_DOWNLOADING
	 * message is handled. The callback may therefore see a later value than the one current when
	 * the message was sent.
	 */
	private int progress;
	private volatile Boolean canceled;

	public UpdateManager(Context context, UpdateCallback updateCallback) {
		ctx = context;
		UPDATE_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Fendefen/";
		callback = updateCallback;
		canceled = false;
		current = getCurVersion();
	}

	/**
	 * If the package lookup fails, the installed version is taken as name "1.0" and code 1.
	 */
	private UpdateInfo getCurVersion() {
		UpdateInfo temp = new UpdateInfo();
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			temp.setVersion(pInfo.versionName);
			temp.setCode(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
			temp.setVersion("1.0");
			temp.setCode(1);
		}
		return temp;
	}

	public void checkUpdate() {
		hasNewVersion = false;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, UPDATE_CHECKURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, response.toString());
						Gson gson = new Gson();
						remote = gson.fromJson(response.toString(),
								UpdateInfo.class);
						// Only version codes are compared: remote 12 against installed 11 reports
						// a new version, while equal codes do not.
						if (remote.getCode() > current.getCode()) {
							hasNewVersion = true;
						}
						updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
						// A failed request still reports completion, with hasNewVersion false and
						// remote left as before, which is null if no check has succeeded.
						updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
					}
				});

		// 5000 ms initial timeout; a retry adds twice the current timeout (backoff multiplier 2.0),
		// so the retry waits 15000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				2.0f));
		// Sent through the application's one Volley queue.
		((FendeFenApplication) ctx.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Opens the saved package in the installer through an ACTION_VIEW intent with the
	 * package-archive MIME type, but only after the signature check passes.
	 */
	public void update() {
		File apkFile = new File(UPDATE_PATH, UPDATE_SAVENAME);
		if (!hasCurrentSignature(apkFile)) {
			Log.e(TAG, "Update package does not match the installed application");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, names this same package and has a signature array
	 * equal, element by element and in order, to the installed one. For example, installed [A]
	 * against archive [A] passes, but archive [A, B] fails.
	 */
	private boolean hasCurrentSignature(File apk) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !ctx.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			return false;
		}
	}

	public void downloadPackage() {
		// A new download starts uncancelled, also after an earlier cancelDownload.
		canceled = false;
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// remote is null unless a check has succeeded, so calling this earlier ends in
					// an exception on the worker thread.
					URL url = new URL(remote.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// May be -1 when the server sends no length; progress then stays 0.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File ApkFile = FileUtil.createNewFile(UPDATE_PATH+UPDATE_SAVENAME);
					
					// Removes any file already at the path; FileOutputStream then creates it
					// again, empty.
					if(ApkFile.exists()){
						ApkFile.delete();
					}
					
					FileOutputStream fos = new FileOutputStream(ApkFile);

					int count = 0;
					boolean completed = false;
					byte buf[] = new byte[512];
					do {
						int numread = is.read(buf);
						// The final read of -1 adds nothing, so count ends at the bytes read.
						count += Math.max(numread, 0);
						// For example, length 2048 and count 512 give 512 / 2048 × 100 = 25. The
						// division is done in float before the cast, so it does not truncate to 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// One progress message is sent per buffer, the final end-of-stream read
						// included.
						updateHandler
								.sendMessage(updateHandler
										.obtainMessage(UPDATE_DOWNLOADING));
						// The loop ends at end of stream, marked as completed, or at the check
						// after a write once canceled is set, which leaves completed false.
						if (numread <= 0) {
							completed = true;
							break;
						}
						fos.write(buf, 0, numread);
					} while (!canceled);
					if (canceled) {
						updateHandler
								.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					}
					fos.close();
					is.close();
					if (completed) {
						// The downloaded file is checked again. A package that does not match is
						// deleted and reported as an error rather than as completed.
						if (hasCurrentSignature(ApkFile)) {
							updateHandler
									.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
						} else {
							ApkFile.delete();
							updateHandler.sendMessage(updateHandler.obtainMessage(
									UPDATE_DOWNLOAD_ERROR,
									"Update package does not match the installed application"));
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				}
			}
		});

	}

	/**
	 * A Handler built with no Looper uses the Looper of the thread that constructs UpdateManager,
	 * so every callback runs on that thread.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CHECKCOMPLETED:
				callback.checkUpdateCompleted(hasNewVersion, remote);
				break;
			case UPDATE_DOWNLOADING:
				callback.downloadProgressChanged(progress);
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				callback.downloadCompleted(true, "");
				break;
			case UPDATE_DOWNLOAD_CANCELED:
				callback.downloadCanceled();
				break;
			case UPDATE_DOWNLOAD_ERROR:
				// the exception message may be null
				callback.downloadCompleted(false, String.valueOf(msg.obj));
				break;
			}
		}
	};

	public void cancelDownload() {
		// Volatile, so the download thread sees it at its next buffer.
		canceled = true;
	}

	/**
	 * Each method is called only from updateHandler, one per message code.
	 */
	public interface UpdateCallback {
		public void checkUpdateCompleted(Boolean hasNewVersion,
				UpdateInfo remote);

		public void downloadProgressChanged(int progress);

		public void downloadCompleted(Boolean sucess, CharSequence message);

		public void downloadCanceled();
	}
}
