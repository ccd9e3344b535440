package com.fendefen.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 简历：个人信息、航海经历、求职意向。
 */
public class Resume implements Serializable {

	private int userid;
	private String name;
	private String sex;
	private String birthday;
	private String sailing;
	private String city;
	private String cert_level;
	private String cellphone;
	private String email;
	private List<SailingExperience> sailingExperience;
	private String position;
	private String line;
	private String tonnage;
	private String type;
	private String pay;
	private String comment;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSailing() {
		return sailing;
	}

	public void setSailing(String sailing) {
		this.sailing = sailing;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCert_level() {
		return cert_level;
	}

	public void setCert_level(String cert_level) {
		this.cert_level = cert_level;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<SailingExperience> getSailingExperience() {
		return sailingExperience;
	}

	public void setSailingExperience(List<SailingExperience> sailingExperience) {
		this.sailingExperience = sailingExperience;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
