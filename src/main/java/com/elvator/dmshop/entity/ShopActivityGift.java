/*
 * Describes one activity gift by title, quantity, type and good id, optionally tied to a
 * CommodityEtalonRepertory whose base description is inserted into the gift text.
 */
package com.elvator.dmshop.entity;

public class ShopActivityGift {
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int type;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	private int num;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;

	public int getGood_id() {
		return good_id;
	}

	public void setGood_id(int good_id) {
		this.good_id = good_id;
	}

	private int good_id;

	public CommodityEtalonRepertory getCommodityEtalonRepertory() {
		return commodityEtalonRepertory;
	}

	public void setCommodityEtalonRepertory(
			CommodityEtalonRepertory commodityEtalonRepertory) {
		this.commodityEtalonRepertory = commodityEtalonRepertory;
	}

	private CommodityEtalonRepertory commodityEtalonRepertory;

	/**
	 * With no repertory, title 杯子 and num 3 give 杯子3件; with one whose getBaseDesc() returns X,
	 * they give 杯子（X）3件, and a null title prints as "null".
	 */
	public String getDescription() {
		if (commodityEtalonRepertory == null) {
			return title + num + "件";
		} else {
			return title + "（" + commodityEtalonRepertory.getBaseDesc() + "）"
					+ num + "件";
		}
	}
}
