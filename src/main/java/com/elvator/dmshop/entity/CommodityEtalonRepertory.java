/*
 * Stores one stock entry for a commodity spec combination of up to three levels, each with an id
 * and a name, plus prices, points, image and stock count. An id of 0 marks an unused level.
 * getRepertoryHashMapKey skips such levels, transToEtalonMap skips any id not above 0, and
 * getRepertoryHashMapKey2 keeps all three. getBaseDesc instead skips levels whose name is empty.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

import java.util.LinkedHashMap;

public class CommodityEtalonRepertory {
	/**
	 * 本type属性第一级
	 */
	private int aid;
	/**
	 * 本type属性第二级
	 */
	private int bid;
	/**
	 * 本type属性第三级
	 */
	private int cid;
	
	/**
	 * 本type属性第一级名称
	 */
	private String aname;
	/**
	 * 本type属性第二级名称
	 */
	private String bname;
	/**
	 * 本type属性第三级名称
	 */
	private String cname;
	/**
	 * 本type属性对应的价格，支持小数点
	 */
	private double money;
	/**
	 * 本type属性对应的积分价格
	 */
	private int points;
	/**
	 * 本type属性对应的vip价格
	 */
	private double vipMoney;
	/**
	 * 本type属性对应的原价
	 */
	private double rawmoney;
	/**
	 * 本type属性对应的抵扣金
	 */
	private double deduct;

	/**
	 * 本type属性对应的图片
	 */
	private String img;
	/**
	 * 本type属性的库存数量
	 */
	private int count;
	private boolean alert;
	private String alertContent;

	public int getAid() {
		return aid;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public String getAname() {
		return aname;
	}

	/**
	 * Joins the non-empty level names, each followed by a comma, so "Red" and "XL" give "Red,XL,"
	 * and no names give "".
	 */
	public String getBaseDesc() {
		StringBuilder desc = new StringBuilder();
		if (!SpeechHelper.isEmpty2(aname)) {
			desc.append(this.aname);
			desc.append(",");
		}
		if (!SpeechHelper.isEmpty2(bname)) {
			desc.append(this.bname);
			desc.append(",");
		}
		if (!SpeechHelper.isEmpty2(cname)) {
			desc.append(this.cname);
			desc.append(",");
		}
		return desc.toString();
	}

	public int getBid() {
		return bid;
	}

	public String getBname() {
		return bname;
	}

	public int getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public int getCount() {
		return count;
	}

	public double getDeduct() {
		return deduct;
	}

	public String getImg() {
		return img;
	}

	public double getMoney() {
		return money;
	}

	public int getPoints() {
		return points;
	}

	public double getRawmoney() {
		return rawmoney;
	}

	/**
	 * Concatenates the non-zero ids with no separator: aid 3, bid 0, cid 12 gives "312", and all
	 * zeros give "".
	 */
	public String getRepertoryHashMapKey() {
		StringBuffer buffer = new StringBuffer();
		if (aid != 0) {
			buffer.append(aid);
		}
		if (bid != 0) {
			buffer.append(bid);
		}
		if (cid != 0) {
			buffer.append(cid);
		}
		return buffer.toString();
	}

	public String getRepertoryHashMapKey2() {
		StringBuffer buffer = new StringBuffer();
		// Keeps zeros, so the same 3, 0, 12 gives "3012"; the two keys differ whenever any level
		// is 0.
		buffer.append(aid).append(bid).append(cid);
		return buffer.toString();
	}

	public double getVipMoney() {
		return vipMoney;
	}

	public boolean isAlert() {
		return alert;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDeduct(double deduct) {
		this.deduct = deduct;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setRawmoney(double rawmoney) {
		this.rawmoney = rawmoney;
	}

	public void setVipMoney(double vipMoney) {
		this.vipMoney = vipMoney;
	}

	/**
	 * Map keys 0, 1 and 2 are the level positions, kept in insertion order. A skipped level leaves
	 * a gap, e.g. keys 0 and 2 only.
	 */
	public LinkedHashMap<Integer, CommodityEtalon> transToEtalonMap() {
		LinkedHashMap<Integer, CommodityEtalon> c = new LinkedHashMap<>();
		if (aid > 0) {
			// The level id goes into the CommodityEtalon index slot, and eid stays 0.
			CommodityEtalon e = new CommodityEtalon(aid, aname);
			c.put(0, e);
		}
		if (bid > 0) {
			CommodityEtalon e = new CommodityEtalon(bid, bname);
			c.put(1, e);
		}
		if (cid > 0) {
			CommodityEtalon e = new CommodityEtalon(cid, cname);
			c.put(2, e);
		}
		return c;
	}
}
