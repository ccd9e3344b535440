/*
 * A serializable bean holding an update-time string, a boolean flag and a list of ExamSubject
 * items. Its accessors only store and return the fields, under the names as written, such as
 * isJsonRequset and getmList.
 */
package com.fendefen.android.model;

import java.io.Serializable;
import java.util.List;

public class Exam implements Serializable {
	String listUpdateTime;
	boolean jsonRequset;
	private List<ExamSubject> mList;

	public String getListUpdateTime() {
		return listUpdateTime;
	}

	public void setListUpdateTime(String listUpdateTime) {
		this.listUpdateTime = listUpdateTime;
	}

	public boolean isJsonRequset() {
		return jsonRequset;
	}

	public void setJsonRequset(boolean jsonRequset) {
		this.jsonRequset = jsonRequset;
	}

	public List<ExamSubject> getmList() {
		return mList;
	}

	public void setmList(List<ExamSubject> mList) {
		this.mList = mList;
	}

}
