/*
 * Base activity for the app's screens. In onCreate it keeps itself as context and takes the
 * application's shared Volley queue. The login helpers read and write one private
 * SharedPreferences file. getLoginConfig refills a single static LoginConfig from that file on
 * every call, so each screen holding it sees the values last saved, and saveLoginConfig commits
 * all fields and refreshes that instance. The online flag lives in the same file under its own
 * key. Other helpers build a non-cancelable loading dialog, show toasts and confirm before
 * finishing every open screen through the application.
 */
package com.fendefen.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.fendefen.android.model.LoginConfig;
import com.fendefen.android.util.Constant;

/**
 * 所有界面的基类：登录配置、在线状态、共享请求队列、加载框、提示、退出。
 */
public class ActivitySupport extends FragmentActivity {

	/**
	 * Set to this activity in onCreate; null until then.
	 */
	protected Context context;
	protected RequestQueue mRequestQueue;

	/**
	 * One config for all screens: a screen holding it sees a later log-in (ResumeManager relies on
	 * it).
	 */
	private static LoginConfig loginConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// One queue for all screens, owned by the application.
		mRequestQueue = getFendefenApplication().getRequestQueue();
	}

	public FendeFenApplication getFendefenApplication() {
		// The cast requires the running Application to be a FendeFenApplication; any other class
		// makes it throw ClassCastException.
		return (FendeFenApplication) getApplication();
	}

	private SharedPreferences getLoginPreferences() {
		return getSharedPreferences(Constant.LOGIN_SET, MODE_PRIVATE);
	}

	public LoginConfig getLoginConfig() {
		// Created once per process and afterwards only refilled, so references handed out earlier
		// stay current.
		if (loginConfig == null) {
			loginConfig = new LoginConfig();
		}
		SharedPreferences preferences = getLoginPreferences();
		// Keys never saved fall back to defaults: id 0, null strings, first start true, login
		// false, and remember and auto-login taken from the is_remember and is_autologin bool
		// resources.
		loginConfig.setId(preferences.getInt(Constant.ID, 0));
		loginConfig.setUsername(preferences.getString(Constant.USERNAME, null));
		loginConfig.setPassword(preferences.getString(Constant.PASSWORD, null));
		loginConfig.setMd5(preferences.getString(Constant.MD5_CODE, null));
		loginConfig.setIsFirstStart(preferences.getBoolean(
				Constant.IS_FIRSTSTART, true));
		loginConfig.setRemember(preferences.getBoolean(Constant.IS_REMEMBER,
				getResources().getBoolean(R.bool.is_remember)));
		loginConfig.setAutoLogin(preferences.getBoolean(Constant.IS_AUTOLOGIN,
				getResources().getBoolean(R.bool.is_autologin)));
		loginConfig.setLogin(preferences.getBoolean(Constant.IS_LOGIN, false));
		return loginConfig;
	}

	public void saveLoginConfig(LoginConfig config) {
		// commit writes synchronously, so a getLoginConfig call right after this sees these
		// values.
		getLoginPreferences().edit()
				.putInt(Constant.ID, config.getId())
				.putString(Constant.USERNAME, config.getUsername())
				.putString(Constant.PASSWORD, config.getPassword())
				.putString(Constant.MD5_CODE, config.getMd5())
				.putBoolean(Constant.IS_FIRSTSTART, config.isFirstStart())
				.putBoolean(Constant.IS_REMEMBER, config.isRemember())
				.putBoolean(Constant.IS_AUTOLOGIN, config.isAutoLogin())
				.putBoolean(Constant.IS_LOGIN, config.isLogin()).commit();
		// 其他实例保存时，共享的配置也跟着更新
		if (config != loginConfig) {
			getLoginConfig();
		}
	}

	public boolean getOnlineStates() {
		// Kept apart from the login flag inside LoginConfig; it is false until
		// setOnlineStates(true) is called.
		return getLoginPreferences().getBoolean(Constant.IS_ONLINE, false);
	}

	public void setOnlineStates(boolean isOnline) {
		getLoginPreferences().edit().putBoolean(Constant.IS_ONLINE, isOnline)
				.commit();
	}

	@SuppressLint("InflateParams")
	public Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// The animation is started before the dialog is shown, so it is already running when the
		// dialog appears.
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

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	/**
	 * 确认后关闭所有打开的界面
	 */
	public void isExit() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// exit() finishes each activity the application has recorded, this one
						// included.
						getFendefenApplication().exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}
}
