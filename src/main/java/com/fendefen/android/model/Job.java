/*
 * Holds one job's link, position, company, pay, certificate, ship type and tonnage, all as text.
 * It exposes getters only, so each field keeps what was filled in from outside and is null when
 * absent; being Serializable, it can be stored or passed whole.
 */
package com.fendefen.android.model;

import java.io.Serializable;

/**
 * One job of a job list; field names are the JSON keys.
 */
public class Job implements Serializable {

	private String url;
	private String position;
	private String company;
	private String pay;
	private String certificate;
	private String shiptype;
	private String ton;

	public String getUrl() {
		return url;
	}

	public String getPosition() {
		return position;
	}

	public String getCompany() {
		return company;
	}

	public String getPay() {
		return pay;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getShiptype() {
		return shiptype;
	}

	public String getTon() {
		return ton;
	}

}
