/*
 * Holds one seaman's book record as read-only strings. It has getters only and no setters, so the
 * fields are filled from outside, and each getter returns null for a value that was never set.
 * Being Serializable, a record can be written out and read back whole.
 */
package com.fendefen.android.model;

import java.io.Serializable;

/**
 * Seaman's book record; field names are the JSON keys.
 */
public class SeamanRecorder implements Serializable {

	private String name;
	private String birth;
	private String cardid;
	private String certificateid;
	private String unitname;
	private String status;
	private String issueuser;
	private String issuedate;
	private String adress;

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

	public String getUnitname() {
		return unitname;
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

}
