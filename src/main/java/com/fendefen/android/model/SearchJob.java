/*
 * A bean with a single string property, jobzw, and its accessors.
 */
package com.fendefen.android.model;

public class SearchJob {

	private String jobzw;

	public String getJobzw() {
		return jobzw;
	}

	public void setJobzw(String jobzw) {
		this.jobzw = jobzw;
	}

}
