/*
 * Describes one position: id, name, picture address, description and its subjects. id has a getter
 * but no setter, so only outside filling sets it. Because FendefenSubject is Serializable too, a
 * whole Position and its subject list can be serialized together, provided the list itself is a
 * serializable List.
 */
package com.fendefen.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A position with its subjects; field names are the keys of the position assets.
 */
public class Position implements Serializable {

	private int id;
	private String name;
	private String imgURL;
	private String description;
	private List<FendefenSubject> subjects;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FendefenSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<FendefenSubject> subjects) {
		this.subjects = subjects;
	}

}
