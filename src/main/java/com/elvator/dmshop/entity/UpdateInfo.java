/*
 * Plain holder for one update record with id, vc, creation date, note, url and a forced flag;
 * nothing is validated, so each getter returns whatever was last set.
 */
package com.elvator.dmshop.entity;

import java.util.Date;

public class UpdateInfo {
	private int id;
	private int vc;
	private Date cdate;
	private String note;
	private String url;
	private boolean forced;

	public Date getCdate() {
		return cdate;
	}

	public int getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public String getUrl() {
		return url;
	}

	public int getVc() {
		return vc;
	}

	/**
	 * The is-prefix on this boolean getter makes bean-style mappers treat the property as
	 * "forced".
	 */
	public boolean isForced() {
		return forced;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVc(int vc) {
		this.vc = vc;
	}

}
