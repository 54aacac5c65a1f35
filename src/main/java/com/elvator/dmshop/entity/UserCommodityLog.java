/*
 * Records a user's browse or collect action on one commodity, with a count and dates. Two derived
 * strings serve display: the last-browse description and the commodity's own item label.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import java.util.Date;

public class UserCommodityLog {
	private int id;
	private int uid; // 用户id
	private CommodityMain commodityMain; // 商品
	private long count; // 浏览次数
	private UserCommodityAction action; // 浏览还是收藏
	private Date cdate; // 创建时间
	private Date updateDate; // 最近一次的浏览时间

	public UserCommodityAction getAction() {
		return action;
	}

	public Date getCdate() {
		return cdate;
	}

	public CommodityMain getCommodityMain() {
		return commodityMain;
	}

	public long getCount() {
		return count;
	}

	/**
	 * Returns "" until updateDate is set. Otherwise it prefixes the date formatted by
	 * CommonUtils.formatDate.
	 */
	public String getDescription() {
		if (updateDate == null) return "";
		return "上次浏览时间:" + CommonUtils.formatDate(updateDate);
	}

	public int getId() {
		return id;
	}

	/**
	 * Delegates to the commodity and returns null when none is attached.
	 */
	public String getItem(){
		return commodityMain == null ? null : commodityMain.getItem();
	}

	public int getUid() {
		return uid;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setAction(UserCommodityAction action) {
		this.action = action;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCommodityMain(CommodityMain commodityMain) {
		this.commodityMain = commodityMain;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
