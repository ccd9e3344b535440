/*
 * Mutable holder for one mock-exam result. It keeps a float score, time and costtime strings and
 * an int icon. Unlike the certificate records it is not Serializable.
 */
package com.fendefen.android.model;

/**
 * One saved mock-exam result.
 */
public class TestRecorder {

	private int _id;
	private float score;
	private String time;
	private String costtime;
	private int icon;

	public void set_id(int _id) {
		this._id = _id;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCosttime(String costtime) {
		this.costtime = costtime;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

}
