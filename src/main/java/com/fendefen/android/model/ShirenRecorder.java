/*
 * Holds one certificate of competency record as read-only strings. Beyond the identity and issue
 * fields it has the print number, type, level and position. There are getters only, so values come
 * from outside, and an unset value reads as null. Being Serializable, a record can be written out
 * and read back whole.
 */
package com.fendefen.android.model;

import java.io.Serializable;

/**
 * Certificate of competency record; field names are the JSON keys.
 */
public class ShirenRecorder implements Serializable {

	private String name;
	private String birth;
	private String cardid;
	private String certificateid;
	private String printid;
	private String status;
	private String issueuser;
	private String issuedate;
	private String adress;
	private String typename;
	private String level;
	private String position;

	public String getName() {
		return name;
	}

	public String getBirth() {
		return birth;
	}

	public String getCardid() {
		return cardid;
	}

	public String getCertificateid() {
		return certificateid;
	}

	public String getPrintid() {
		return printid;
	}

	public String getStatus() {
		return status;
	}

	public String getIssueuser() {
		return issueuser;
	}

	public String getIssuedate() {
		return issuedate;
	}

	public String getAdress() {
		return adress;
	}

	public String getTypename() {
		return typename;
	}

	public String getLevel() {
		return level;
	}

	public String getPosition() {
		return position;
	}

}
