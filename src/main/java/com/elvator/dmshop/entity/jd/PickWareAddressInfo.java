/*
 * Holds where and how returned goods travel: carrier, waybill number, recipient name, phone and
 * address, and the expected send date.
 */
package com.elvator.dmshop.entity.jd;

import java.util.Date;

public class PickWareAddressInfo {

	/**
	 * The lengths noted on these fields are not enforced by any setter.
	 */
	private String logisticsCompany;//： 物流供应商名称	String(40)	
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	/**
	 * Returns the stored mutable java.util.Date itself, so changing it also changes this object.
	 */
	public Date getSendGoodsDate() {
		return sendGoodsDate;
	}
	public String getToAddress() {
		return toAddress;
	}
	public String getToMobile() {
		return toMobile;
	}
	public String getToName() {
		return toName;
	}
	public String getWaybillCode() {
		return waybillCode;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}
	/**
	 * Keeps the caller's Date reference rather than a copy.
	 */
	public void setSendGoodsDate(Date sendGoodsDate) {
		this.sendGoodsDate = sendGoodsDate;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public void setToMobile(String toMobile) {
		this.toMobile = toMobile;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public void setWaybillCode(String waybillCode) {
		this.waybillCode = waybillCode;
	}
	private Date sendGoodsDate;//预计送货日期	Date	系统自动生成
	private String toAddress;//地址： 四级地址 省市区街道地址	String(100)
	private String toMobile;//	收货人电话	String(16)	
	private String toName;//收件人名称	String(40)
	private String waybillCode;//物流运单号 是	String(40)	
}
