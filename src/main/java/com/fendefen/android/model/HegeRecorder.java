/*
 * Holds one record's nine text fields, among them name, card id, training name, the two print ids,
 * status, issue date and adress. Only getters exist, so values come from outside filling of the
 * fields, and one never set stays null.
 */
package com.fendefen.android.model;

import java.io.Serializable;

/**
 * Training certificate record; field names are the JSON keys.
 */
public class HegeRecorder implements Serializable {

	private String name;
	private String cardid;
	private String trainingname;
	private String monthprintid;
	private String printid;
	private String status;
	private String issuedate;
	private String adress;
	private String type;

	public String getName() {
		return name;
	}

	public String getCardid() {
		return cardid;
	}

	public String getTrainingname() {
		return trainingname;
	}

	public String getMonthprintid() {
		return monthprintid;
	}

	public String getPrintid() {
		return printid;
	}

	public String getStatus() {
		return status;
	}

	public String getIssuedate() {
		return issuedate;
	}

	public String getAdress() {
		return adress;
	}

	public String getType() {
		return type;
	}

}
