/*
 * Collects a résumé for one user: personal details (name, sex, birthday, sailing, city,
 * certificate level, phone, email), a list of sailing experiences, and job wishes (position, line,
 * tonnage, type, pay, comment). Every field has only a setter, so the object is built up and
 * handed on whole rather than read through this class.
 */
package com.fendefen.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 简历：个人信息、航海经历、求职意向。
 */
public class Resume implements Serializable {

	/**
	 * The only numeric field; it is 0 until setUserid is called.
	 */
	private int userid;
	private String name;
	private String sex;
	private String birthday;
	private String sailing;
	private String city;
	private String cert_level;
	private String cellphone;
	private String email;
	/**
	 * Serializing a Resume also serializes this list, each SailingExperience in it and each one's
	 * Boat; all three are Serializable, and the list implementation must be as well.
	 */
	private List<SailingExperience> sailingExperience;
	private String position;
	private String line;
	private String tonnage;
	private String type;
	private String pay;
	private String comment;

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSailing(String sailing) {
		this.sailing = sailing;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCert_level(String cert_level) {
		this.cert_level = cert_level;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSailingExperience(List<SailingExperience> sailingExperience) {
		this.sailingExperience = sailingExperience;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
