package com.fendefen.android.model;

import java.io.Serializable;

/**
 * 航海经历中的船舶。
 */
public class Boat implements Serializable {

	private String name;
	private String type;
	private String line;
	private String tonnage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getTonnage() {
		return tonnage;
	}

	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}

}
