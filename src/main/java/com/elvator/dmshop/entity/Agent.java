/*
 * Holds an agent record with plain getters and setters, plus two helpers that build display text
 * from the mobile number, job id and name.
 */
package com.elvator.dmshop.entity;

public class Agent {
	private int id;
	private String jobId;
	private int lv;
	private String mobile;
	private String name;
	private int uid;
	private boolean vs;

	/**
	 * A null mobile gives "", but an empty mobile still gives the bare prefix "电话号码：".
	 */
	public String getDescription() {
		if (mobile != null) {
			return "电话号码：" + mobile;
		} else {
			return "";
		}
	}

	public int getId() {
		return id;
	}

	/**
	 * Joins job id and name with no separator and skips whichever is null. A job id "A01" and a
	 * name "abc" give "A01abc", and both null give "".
	 */
	public String getItem() {
		StringBuffer buffer = new StringBuffer();
		if (jobId != null) {
			buffer.append(jobId);
		}
		if (name != null) {
			buffer.append(name);
		}
		return buffer.toString();
	}

	public String getJobId() {
		return jobId;
	}

	public int getLv() {
		return lv;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getUid() {
		return uid;
	}

	public boolean isVs() {
		return vs;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
}
