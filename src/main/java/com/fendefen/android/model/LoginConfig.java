/*
 * Holds login state as a mutable bean: user id, username, password and md5 text, plus four flags
 * for first start, remembering, automatic login and being logged in. Each field has a getter and a
 * setter. Until set, the booleans are false and the id is 0, so a fresh LoginConfig reads as
 * logged out with every flag off.
 */
package com.fendefen.android.model;

/**
 * 登录配置，由ActivitySupport保存在SharedPreferences中。
 */
public class LoginConfig {

	private int id;
	private String username;
	private String password;
	private String md5;
	private boolean isFirstStart;
	private boolean isRemember;
	private boolean isAutoLogin;
	private boolean isLogin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public boolean isFirstStart() {
		return isFirstStart;
	}

	public void setIsFirstStart(boolean isFirstStart) {
		this.isFirstStart = isFirstStart;
	}

	public boolean isRemember() {
		return isRemember;
	}

	public void setRemember(boolean isRemember) {
		this.isRemember = isRemember;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

}
