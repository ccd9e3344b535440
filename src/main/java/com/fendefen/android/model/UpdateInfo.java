package com.fendefen.android.model;

/**
 * Version info; field names are the keys of version.json.
 */
public class UpdateInfo {

	private String version;
	private int code;
	/**
	 * url has a getter but no setter, so it is filled only from version.json.
	 */
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

}
