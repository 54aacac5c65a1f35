/*
 * Holds a shop category with an id, name, level, creation date and item count, and can be built
 * from a JdSmallCategory.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.entity.jd.JdSmallCategory;

import java.util.Date;

public class Category {
	private Date cdate;
	private int count;
	private int id;
	private int lv;
	private Integer jdCategoryId;
	private String name;
	
	private boolean vs;

	/**
	 * Copies only id, sid2 as jdCategoryId, name and vs; cdate stays null, and count and lv stay
	 * 0.
	 */
	public Category(JdSmallCategory smallCategory) {
		this.id = smallCategory.getId();
		this.jdCategoryId = smallCategory.getSid2();
		this.name = smallCategory.getName();
		this.vs = smallCategory.isVs();
	}

	public Date getCdate() {
		return cdate;
	}

	public int getCount() {
		return count;
	}

	public String getCountString() {
		// A count of 0 gives "暂无", and 5 gives "共5件"; any other value, including negatives, uses
		// the "共…件" form.
		if (count == 0) {
			return "暂无";
		} else {
			return "共" + count + "件";
		}
	}

	public int getId() {
		return id;
	}

	public Integer getJdCategoryId() {
		return jdCategoryId;
	}

	public int getLv() {
		return lv;
	}

	public String getName() {
		return name;
	}

	public boolean isVs() {
		return vs;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJdCategoryId(Integer jdCategoryId) {
		this.jdCategoryId = jdCategoryId;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
}
