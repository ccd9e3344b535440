/*
 * One stint: company, start and end times as text, the position held and the Boat served on. It
 * has setters only, and the Boat is kept by reference, so later changes to that Boat show here.
 */
package com.fendefen.android.model;

import java.io.Serializable;

/**
 * 一段航海经历。
 */
public class SailingExperience implements Serializable {

	private String company;
	private String starttime;
	private String endtime;
	private String position;
	private Boat boat;

	public void setCompany(String company) {
		this.company = company;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setBoat(Boat boat) {
		this.boat = boat;
	}

}
