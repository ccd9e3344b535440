/*
 * Holds four separate lists, of ServiceRecorder, HegeRecorder, SeamanRecorder and ShirenRecorder
 * items, under the fields service, hege, seaman and shiren. Each list has its own getter and
 * setter. None is initialised here, so each returns null until its setter runs.
 */
package com.fendefen.android.model;

import java.util.List;

public class SearchRecorder {
	private List<ServiceRecorder> service;

	private List<HegeRecorder> hege;

	private List<SeamanRecorder> seaman;

	private List<ShirenRecorder> shiren;

	public List<ServiceRecorder> getService() {
		return service;
	}

	public void setService(List<ServiceRecorder> service) {
		this.service = service;
	}

	public List<HegeRecorder> getHege() {
		return hege;
	}

	public void setHege(List<HegeRecorder> hege) {
		this.hege = hege;
	}

	public List<SeamanRecorder> getSeaman() {
		return seaman;
	}

	public void setSeaman(List<SeamanRecorder> seaman) {
		this.seaman = seaman;
	}

	public List<ShirenRecorder> getShiren() {
		return shiren;
	}

	public void setShiren(List<ShirenRecorder> shiren) {
		this.shiren = shiren;
	}

}
