/*
 * A serializable holder for a list of Job items, kept in the field d.
 */
package com.fendefen.android.model;

import java.io.Serializable;
import java.util.List;

public class JobList implements Serializable {

	private List<Job> d;

	public List<Job> getD() {
		return d;
	}

	public void setD(List<Job> d) {
		this.d = d;
	}

}
