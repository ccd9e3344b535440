/*
 * A holder for a list of PosCert entries under the property plist.
 */
package com.fendefen.android.model;

import java.util.List;

public class PosCertList {

	private List<PosCert> plist;

	public List<PosCert> getPlist() {
		return plist;
	}

	public void setPlist(List<PosCert> plist) {
		this.plist = plist;
	}

}
