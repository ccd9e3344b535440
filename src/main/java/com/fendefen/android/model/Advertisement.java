package com.fendefen.android.model;

/**
 * One banner of advertisements.json: picture address and link.
 */
public class Advertisement {

	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

}
