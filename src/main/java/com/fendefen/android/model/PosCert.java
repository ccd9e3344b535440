/*
 * A plain bean of four int ids and a certs string. Each field has a getter and a setter named
 * exactly after it, underscores included, such as get_id and getShipton_id. Nothing is checked or
 * converted, and unset ints read as 0 while certs reads as null.
 */
package com.fendefen.android.model;

public class PosCert {

	private int _id;
	private int shipton_id;
	private int position_id;
	private int shiptype_id;
	private String certs;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getShipton_id() {
		return shipton_id;
	}

	public void setShipton_id(int shipton_id) {
		this.shipton_id = shipton_id;
	}

	public int getPosition_id() {
		return position_id;
	}

	public void setPosition_id(int position_id) {
		this.position_id = position_id;
	}

	public int getShiptype_id() {
		return shiptype_id;
	}

	public void setShiptype_id(int shiptype_id) {
		this.shiptype_id = shiptype_id;
	}

	public String getCerts() {
		return certs;
	}

	public void setCerts(String certs) {
		this.certs = certs;
	}

}
