/*
 * Read-only holder for the two strings of an SMS-sending reply.
 */
package com.fendefen.android.model;

/**
 * 发送短信的应答：msg以"result=0"开头表示成功，code为短信验证码。
 */
public class SendResponse {

	private String msg;
	private String code;

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

}
