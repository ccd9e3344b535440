/*
 * Holds compile-time constants used across the app: string keys for preference entries, integer
 * codes for the four question modes, and the WeChat app credentials.
 */
package com.fendefen.android.util;

public class Constant {

	//SharedPreferences 常用变量
	public static final String ID = "id";
	public static final String TYPE = "type";
	
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String IS_REMEMBER = "isRemember";
	public static final String IS_AUTOLOGIN = "isAutoLogin";
	public static final String IS_FIRSTSTART = "isFirstStart";
	
	public static final String IS_LOGIN = "isLogin";
	
	public static final String LOGIN_SET = "eim_login_set";
	public static final String IS_ONLINE = "is_online";
	
	public static final String MD5_CODE = "md5_code";
	
	
	//模式
	public static final int EXAM_MODE = 0; // 考试
	/**
	 * The mode codes run 0 to 3, counting EXAM_MODE above, and each one is distinct, so a single
	 * int can select a mode.
	 */
	public static final int PRAC_MODE = 1; // 练习
	public static final int FAUL_MODE = 2; // 我的错题
	public static final int COLL_MODE = 3; // 我的收藏
	
	//微信Key
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
