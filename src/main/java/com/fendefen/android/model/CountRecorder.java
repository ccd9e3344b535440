package com.fendefen.android.model;

/**
 * A chapter title with its question count, shown as one list row.
 */
public class CountRecorder {

	private String title;
	private int num;
	/**
	 * This is a drawable resource id passed straight to setImageResource.
	 */
	private int icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

}
