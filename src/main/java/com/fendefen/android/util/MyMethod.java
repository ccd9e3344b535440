/*
 * Gives helpers that use this Activity's own context to read the installed version code and the
 * device ID, plus a plain mapping from an order-state code to a Chinese display label.
 */
package com.fendefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class MyMethod extends Activity {

	/** 
	 * 获取当前程序的版本号 
	 */
	public int getVersion() {
		// Stays 0 when any step in the try block throws, so a result of 0 means the lookup failed.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应 AndroidManifest.xml 下 android:versionCode
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return versionCode;
	}

	/*
	 * 获取本机信息
	 */
	public String getInfo() {
		final TelephonyManager mTm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();// 取出IMEI
		mTm.getSubscriberId();// 取出IMSI
		String mtype = Build.MODEL; // 手机型号
		mTm.getLine1Number();// 手机号码，有的可得，有的不可得
		return imei;
	}

	//命名定制获取的订单状态：0为未领取,1为已经领取了，2为此订单已取消
	public String checakState(String str){
		// Any code other than "0" or "1", an empty string included, gets the cancelled label. A
		// null argument throws NullPointerException at str.equals.
		if (str.equals("0")) {
			return "未领取";
		}else if (str.equals("1")) {
			return "已领取";
		}else {
			return "订单已取消";
		}
	}
	
	
}
