package com.fendefen.android.model;

import java.io.Serializable;

/**
 * An exam subject; code is the name of its question table. Passed whole as an Intent extra.
 */
public class FendefenSubject implements Serializable {

	/**
	 * Used as a table name, so it has to name a table that exists in the question database.
	 */
	private String code;
	private String name;
	/**
	 * time and num have no setters, so a subject built through the setters keeps both at 0.
	 */
	private int time;
	private int num;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTime() {
		return time;
	}

	public int getNum() {
		return num;
	}

}
