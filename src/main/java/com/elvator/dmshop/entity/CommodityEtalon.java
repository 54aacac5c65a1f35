/*
 * Holds one selectable spec value: its group id, an index and a display name.
 */
package com.elvator.dmshop.entity;

public class CommodityEtalon {
	/**
	 * 规格分类的id号
	 */
	private int eid;
	private int index;
	/**
	 * 商品规格名称
	 */
	private String name;
	
	public CommodityEtalon() {
		super();
	}
	
	/**
	 * Leaves eid at 0. CommodityEtalonRepertory uses this constructor to store a level id in the
	 * index slot.
	 */
	public CommodityEtalon(int index, String name) {
		super();
		this.index = index;
		this.name = name;
	}

	public int getEid() {
		return eid;
	}
	
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
	
	public void setEid(int eid) {
		this.eid = eid;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setName(String name) {
		this.name = name;
	}
}
