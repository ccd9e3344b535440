/*
 * Startup screen that checks for an app update and, when no update is taken, runs the first-start
 * data work on a pool thread before moving on to the guide or login screen. The worker copies the
 * bundled database, loads position and certificate JSON into ExamManager, copies and unzips two
 * archives, refreshes the cache files and waits out a three-second minimum. It reports progress
 * and the final redirect to the UI thread through MyHandler messages 0 to 6. installFailed and the
 * byte counters are shared between the two threads.
 */
package com.fendefen.android.activity.splash;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.activity.LoginActivity;
import com.fendefen.android.manager.DialogHelper;
import com.fendefen.android.manager.ExamManager;
import com.fendefen.android.manager.UpdateManager;
import com.fendefen.android.model.LoginConfig;
import com.fendefen.android.model.PosCert;
import com.fendefen.android.model.PosCertList;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.UpdateInfo;
import com.fendefen.android.util.FileUtil;
import com.fendefen.android.util.ThreadPoolUtils;
import com.fendefen.android.util.UnZipFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipException;

public class Splash extends ActivitySupport {
	private static final String DB_NAME = "maritime.db";
	private static final int BUFFER_SIZE = 1024;
	private static final String DB_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Fendefen/databases";
	private static final String DB = DB_PATH + "/" + DB_NAME;
	/**
	 * Same external storage root as DB_PATH; SDCARD_PATH ends with a slash, which the unzip calls
	 * need because they append file names directly.
	 */
	private  String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	private  String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Fendefen/";
	private LoginConfig loginConfig;
	private TextView init;
	private TextView progress;
	private RelativeLayout relative;
	private ImageView spaceshipImage;
	private ExamManager examManager;

	private long starttime;
	private long endtime;

	/**
	 * Bytes expected and bytes copied for the bundled database; initData writes them on the worker
	 * thread and message 6 reads them on the UI thread.
	 */
	int fileSize=0;
	int downLoadFileSize=0;
	/**
	 * Set when a step of the first-start data work fails, so the flag stays and the next start
	 * repeats it.
	 */
	private boolean installFailed;

	MyHandler handler;

 

	/**
	 * Created in onCreate, so it runs on the main thread's looper and the worker thread changes
	 * views only by sending it messages; codes 1 to 5 set fixed percentages and 0 triggers
	 * redirect.
	 */
	static class MyHandler extends Handler {
		/**
		 * 弱引用，避免Handler持有Activity导致泄漏
		 */
		WeakReference<Splash> mActivity;

		MyHandler(Splash activity) {
			mActivity = new WeakReference<Splash>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Splash theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case 0:
					theActivity.redirect();
					break;
				case 1:
					theActivity.progress.setText("10%");
					break;
				case 2:
					theActivity.progress.setText("50%");
					break;
				case 3:
					theActivity.progress.setText("60%");
					break;
				case 4:
					theActivity.progress.setText("70%");
					break;
				case 5:
					theActivity.progress.setText("80%");
					break;
				case 6:
					// Maps the database copy onto the 30 to 50 percent band: with fileSize 2000
					// and 1000 bytes copied, 1000*100/2000 = 50, then 30 + 50/5 = 40%.
					int result=theActivity.downLoadFileSize*100/theActivity.fileSize;
					result=30+result/5;
					theActivity.progress.setText(result+"%");
					break;
				}
			} else {
				// Once the activity has been collected, pending progress and redirect messages are
				// dropped instead of touching a screen that is gone.
				this.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * Created only when the user accepts an update; the callbacks check for null and for showing
	 * before touching it.
	 */
	protected ProgressDialog updateProgressDialog;

	protected UpdateManager updateMan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		init = (TextView) this.findViewById(R.id.init);
		progress = (TextView) this.findViewById(R.id.progress);
		relative = (RelativeLayout) this.findViewById(R.id.relative);
		spaceshipImage = (ImageView) this.findViewById(R.id.img);

		handler = new MyHandler(this);

		// Must be loaded before init, which reads the first-start flag.
		loginConfig = getLoginConfig();
		examManager = ExamManager.getInstance(this, getResources().getString(
				R.string.db_name) + ".db");

		init();

	}

	private void init() {
		// Start of the minimum display time that the worker thread measures against before it
		// redirects.
		starttime = System.currentTimeMillis();
		if (loginConfig.isFirstStart()) {
			init.setVisibility(View.VISIBLE);
			relative.setVisibility(View.VISIBLE);
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					context, R.anim.loading_animation);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		}
		
		// Startup continues only through appUpdateCb: the data work and the redirect are started
		// from its checkUpdateCompleted.
		updateVersion();
		
	}

	/**
	 * Reached on the UI thread through message 0, which the worker sends after its last write to
	 * installFailed. The config is saved in both branches.
	 */
	private void redirect() {
		progress.setText("100%");
		init.setVisibility(View.GONE);
		relative.setVisibility(View.GONE);
		Intent intent = new Intent();
		// The first-start flag is cleared only here, after the data work has finished without a
		// failure, so an interrupted or failed first start repeats it next time.
		if (loginConfig.isFirstStart()) {
			intent.setClass(context, GuideViewActivity.class);
			loginConfig.setIsFirstStart(installFailed);
		} else {
			intent.setClass(context, LoginActivity.class);
		}
		saveLoginConfig(loginConfig);
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the raw maritime resource to DB only when DB does not exist yet, creating DB_PATH
	 * first. Each chunk of up to 1 KB adds to downLoadFileSize and posts message 6, and fileSize
	 * comes from available() on the resource stream. A missing file or an I/O error is logged and
	 * sets installFailed.
	 */
	private void initData() {
		InputStream in = null;
		File file = null;
		try {
			file = new File(DB);
			if (!file.exists()) {
				file = new File(DB_PATH);
				if (!file.exists()) {
					 file.mkdirs();
				}
				in = getResources().openRawResource(R.raw.maritime);
				
				fileSize=in.available();
				FileOutputStream fOut = new FileOutputStream(DB);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
			 
				downLoadFileSize = 0;
				try {
					while ((count = in.read(buffer)) > 0) {
						fOut.write(buffer, 0, count);
						downLoadFileSize += count; 
						handler.obtainMessage(6).sendToTarget();
					}
				} finally {
					fOut.close();
					in.close();
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
			installFailed = true;
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			installFailed = true;
		}
	}

	/**
	 * Parses seven position JSON assets in turn, each into a Position for
	 * ExamManager.UpdatePosition, then passes every entry of the list in poscert.json to initCert.
	 * If an asset cannot be read, getFromAssets returns whatever text it had read, possibly an
	 * empty string.
	 */
	private void updatePosition() {
		Gson gson = new Gson();
		String json;
		Position temp;
		// 更新职员系统
		json = getFromAssets("captain.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("sailor.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("engineer.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("oiler.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("marineETR.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("marineETO.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		json = getFromAssets("radio.json");
		temp = gson.fromJson(json, Position.class);
		examManager.UpdatePosition(temp);

		// 更新证书系统
		json = getFromAssets("poscert.json");
		PosCertList posCertList = gson.fromJson(json, PosCertList.class);
		for (PosCert posCert : posCertList.getPlist()) {
			examManager.initCert(posCert);
		}

	}

	public void updateVersion() {
		// A new UpdateManager is made on each call, and the callbacks use this field for update,
		// downloadPackage and retries.
		updateMan = new UpdateManager(this, appUpdateCb);
		updateMan.checkUpdate();
	}

	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int progress) {
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			// On success the first-start flag is set and saved before update runs, so the next
			// launch repeats the data work. On failure a dialog offers a retry or going on without
			// the update.
			if (sucess) {
				loginConfig.setIsFirstStart(true);
				saveLoginConfig(loginConfig);
				updateMan.update();
			} else {
				DialogHelper.Confirm(context, R.string.dialog_error_title,
						R.string.dialog_downfailed_msg,
						R.string.dialog_downfailed_btndown,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								updateMan.downloadPackage();
							}
						}, R.string.dialog_downfailed_btnnext,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Goes on as if no update had been offered.
								checkUpdateCompleted(false, null);
							}
						});
			}

		}

		@Override
		public void downloadCanceled() {

		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate,
				UpdateInfo updateInfo) {
			// When an update exists, the user either downloads it, with a progress dialog from 0
			// to 100 fed by downloadProgressChanged, or takes the other button, which calls
			// isExit.
			if (hasUpdate) {
				DialogHelper
						.Confirm(
								context,
								getText(R.string.dialog_update_title),
								getText(R.string.dialog_update_msg).toString()
										+ updateInfo.getVersion()
										+ getText(R.string.dialog_update_msg2)
												.toString(),
								getText(R.string.dialog_update_btnupdate),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										updateProgressDialog = new ProgressDialog(
												context);
										updateProgressDialog
												.setMessage(getText(R.string.dialog_downloading_msg));
										updateProgressDialog
												.setIndeterminate(false);
										updateProgressDialog
												.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
										updateProgressDialog.setMax(100);
										updateProgressDialog.setProgress(0);
										updateProgressDialog.show();
										updateMan.downloadPackage();
									}
								}, getText(R.string.dialog_update_btnnext),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										isExit();
									}
								});
			} else {
				// When there is no update, or the failed download was skipped, the startup work
				// runs on a pool thread, which keeps file copying off the UI thread.
				ThreadPoolUtils.execute(new Runnable() {
					@Override
					public void run() {
						if (loginConfig.isFirstStart()) {
							handler.obtainMessage(1).sendToTarget();
							// 清空SD卡上的Shipland目录
							deleteFile(new File(SDCARD + "/Fendefen"));
							
							// 数据库的写入
							initData();
							handler.obtainMessage(2).sendToTarget();
							updatePosition();
							handler.obtainMessage(3).sendToTarget();
							
							// Copies the archive when it is absent or has zero length; a copy
							// error sets installFailed, but the later steps still run.
							if (!FileUtil.isExist(SDCARD +"/Fendefen/"+"s1012.zip")||FileUtil.createNewFile(SDCARD + "/Fendefen/"+"s1012.zip").length() <=0) {
								try {
									copyBigDataToSD("s1012.zip", SDCARD + "/Fendefen/"+"s1012.zip");
								} catch (IOException e1) {
									e1.printStackTrace();
									installFailed = true;
								}
							}
							handler.obtainMessage(4).sendToTarget();
							
							if (!FileUtil.isExist(SDCARD +"/Fendefen/"+"up_banner_files.zip")||FileUtil.createNewFile(SDCARD + "/Fendefen/"+"up_banner_files.zip").length() <=0) {
								try {
									copyBigDataToSD("up_banner_files.zip", SDCARD + "/Fendefen/"+"up_banner_files.zip");
								} catch (IOException e1) {
									e1.printStackTrace();
									installFailed = true;
								}
							}
							handler.obtainMessage(5).sendToTarget();
							// 解压缩zip文件
							 
							try {
								// Unzipping runs every first start, even if a copy above failed; a
								// failure keeps the first-start flag for the next start.
								UnZipFile.unZipFile(SDCARD_PATH +"s1012.zip", SDCARD_PATH);
								UnZipFile.unZipFile(SDCARD_PATH +"up_banner_files.zip", SDCARD_PATH);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								installFailed = true;
							} catch (ZipException e) {
								e.printStackTrace();
								installFailed = true;
							} catch (IOException e) {
								e.printStackTrace();
								installFailed = true;
							}
						}

						// Runs on every start, not only the first.
						initCache();

						// 启动页至少显示3秒后再跳转
						endtime = System.currentTimeMillis();
						// If the work took 1200 ms, the thread sleeps 1800 ms so the screen stays
						// up for three seconds; work taking longer redirects at once.
						if (endtime - starttime < 3 * 1000) {
							Log.e(">>>>", "" + (endtime - starttime) / 1000);
							try {
								Thread.sleep(3 * 1000 - (endtime - starttime));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.obtainMessage(0).sendToTarget();
					}
				});

			}
		}
	};

	/**
	 * Concatenates the asset's lines with the line breaks dropped. On any error it returns the
	 * text read so far, which is an empty string if nothing was read.
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(
					this.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
			return Result;
		}
	}

	// 拷贝assets中的文件到SD卡中
	private void copyBigDataToSD(String assertfile, String strOutFileName)
			throws IOException {
		// Creates the target file through FileUtil before opening it, then streams the asset in 1
		// KB chunks; the finally block closes both streams, and any IOException reaches the
		// caller.
		FileUtil.createNewFile(strOutFileName);
		OutputStream myOutput = new FileOutputStream(strOutFileName);
		InputStream myInput = getAssets().open(assertfile);
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		} finally {
			myInput.close();
			myOutput.close();
		}

	}

	/**
	 * 缓存文件不存在或为空时从assets拷贝到SD卡
	 */
	private void initCache() {
		// One try covers all four files, so an error on one skips the checks after it; the error
		// is only printed and does not set installFailed.
		try {
			if (!FileUtil.isExist(SDCARD+"/Fendefen/Cache/city.tmp")||FileUtil.createNewFile(SDCARD+"/Fendefen/Cache/city.tmp").length() <= 0) {
				copyBigDataToSD("city.tmp", SDCARD + "/Fendefen/Cache/city.tmp");
			}
			if (!FileUtil.isExist(SDCARD+"/Fendefen/Cache/position.json")||FileUtil.createNewFile(SDCARD+"/Fendefen/Cache/position.json").length() <= 0) {
				copyBigDataToSD("position.json", SDCARD
						+ "/Fendefen/Cache/position.json");
			}
			if (!FileUtil.isExist(SDCARD+"/Fendefen/Cache/position2.json")||FileUtil.createNewFile(SDCARD+"/Fendefen/Cache/position2.json").length() <= 0) {
				copyBigDataToSD("position2.json", SDCARD
						+ "/Fendefen/Cache/position2.json");
			}
			if (!FileUtil.isExist(SDCARD+"/Fendefen/Cache/advertisements.json")||FileUtil.createNewFile(SDCARD+"/Fendefen/Cache/advertisements.json").length() <= 0) {
				copyBigDataToSD("advertisements.json", SDCARD
						+ "/Fendefen/Cache/advertisements.json");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes depth first: a directory's children are removed before the directory itself, since
	 * File.delete removes only empty directories.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

}
