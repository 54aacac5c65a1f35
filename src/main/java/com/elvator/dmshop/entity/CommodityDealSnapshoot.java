/*
 * Snapshot of a deal that keeps commodity, order and order-item data both as objects and as JSON
 * strings, and parses the strings back with fastjson on demand. The JSON getters read only the
 * string fields, so the matching string setter must be called first. The object fields and the
 * strings are independent: setting one never updates the other. A string that fails to parse
 * yields null instead of an exception.
 */
package com.elvator.dmshop.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.Date;
import java.util.List;

public class CommodityDealSnapshoot {
	private Commodity commodity;
	private Date cdate;
	private int id;
	private CommodityOrderItems commodityOrderItems;
	private String commodityJSONString;

	private String commodityOrderJSONString;

	private CommodityOrder commodityOrder;
	private String commodityOrderItemsJSONString;
	private int uid;
	private int oIid;

	private int[] oids;

	public Date getCdate() {
		return cdate;
	}

	public Commodity getCommodity() {
		return commodity;
	}

	/**
	 * Parses anew on each call and returns a separate list, not the commodity field. The exception
	 * is swallowed silently, whereas the other two JSON getters print it.
	 */
	public List<Commodity> getCommodityJSON() {
		List<Commodity> lst = null;
		try {
			lst = JSON.parseArray(commodityJSONString, Commodity.class);
		} catch (JSONException e) {
			// 解析失败时返回 null
		}
		return lst;
	}

	public String getCommodityJSONString() {
		return commodityJSONString;
	}

	public CommodityOrder getCommodityOrder() {
		return commodityOrder;
	}

	public CommodityOrderItems getCommodityOrderItems() {
		return commodityOrderItems;
	}

	public CommodityOrderItems getCommodityOrderItemsJSON() {
		try {
			// A JSONException is printed and the method returns null; callers must check for null.
			return JSON.parseObject(commodityOrderItemsJSONString, CommodityOrderItems.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getCommodityOrderItemsJSONString() {
		return commodityOrderItemsJSONString;
	}

	public List<CommodityOrder> getCommodityOrderJSON() {
		try {
			// Same null-on-JSONException rule as getCommodityOrderItemsJSON, but yields a list.
			return JSON.parseArray(this.commodityOrderJSONString, CommodityOrder.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getCommodityOrderJSONString() {
		return commodityOrderJSONString;
	}

	public int getId() {
		return id;
	}

	public int[] getOids() {
		return oids;
	}

	/**
	 * The accessor names keep the field's lowercase first letter, so bean tools see the property
	 * as oIid.
	 */
	public int getoIid() {
		return oIid;
	}

	public int getUid() {
		return uid;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCommodity(Commodity commodity) {
		this.commodity = commodity;
	}

	public void setCommodityJSONString(String commodityJSONString) {
		this.commodityJSONString = commodityJSONString;
	}

	public void setCommodityOrder(CommodityOrder commodityOrder) {
		this.commodityOrder = commodityOrder;
	}

	public void setCommodityOrderItems(CommodityOrderItems commodityOrderItems) {
		this.commodityOrderItems = commodityOrderItems;
	}

	public void setCommodityOrderItemsJSONString(String commodityOrderItemsJSONString) {
		this.commodityOrderItemsJSONString = commodityOrderItemsJSONString;
	}

	public void setCommodityOrderJSONString(String commodityOrderJSONString) {
		this.commodityOrderJSONString = commodityOrderJSONString;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOids(int[] oids) {
		this.oids = oids;
	}

	public void setoIid(int oIid) {
		this.oIid = oIid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
