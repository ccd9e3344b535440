/*
 * Holds one vessel's name, type, line and tonnage, all as text; it has setters only and is
 * Serializable, which lets a serialized SailingExperience carry it.
 */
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

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}

}
