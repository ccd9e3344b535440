/*
 * A holder for a list of SearchJob items in the field d.
 */
package com.fendefen.android.model;

import java.util.List;

public class SearchJobList {

	private List<SearchJob> d;

	public List<SearchJob> getD() {
		return d;
	}

	public void setD(List<SearchJob> d) {
		this.d = d;
	}
}
