/*
 * A read-only reply: type, message and id have getters only, and id stays 0 if never filled.
 */
package com.fendefen.android.model;

/**
 * 登录、注册、绑定的服务器应答：type为"0"表示成功，message提示给用户，id为用户编号。
 */
public class LoginResponse {

	private String type;
	private String message;
	private int id;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public int getId() {
		return id;
	}

}
