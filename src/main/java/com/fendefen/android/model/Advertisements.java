/*
 * A bean that wraps a list of Advertisement objects under the property list.
 */
package com.fendefen.android.model;

import java.util.ArrayList;

public class Advertisements {
	
	private ArrayList<Advertisement> list;

	public ArrayList<Advertisement> getList() {
		return list;
	}

	public void setList(ArrayList<Advertisement> list) {
		this.list = list;
	}

}
