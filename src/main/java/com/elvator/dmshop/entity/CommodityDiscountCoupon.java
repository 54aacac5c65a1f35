/*
 * Models a discount coupon with a threshold, an amount, a validity window and a scope, and builds
 * its display text. getMoneyStr supplies the price phrase that getDescription puts first. getItem
 * describes where the coupon applies from type, system and cname. The received flag switches
 * getDescription between an expiry line and a claim-by-deadline line.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.SpeechHelper;

import java.util.Calendar;
import java.util.Date;

public class CommodityDiscountCoupon {
	/**
	 * 本条记录的id
	 */
	private int id;
    /**
     * 满多少元
     */
	private double fillMoney;
	/**
	 * 优惠金额
	 */
	private double money;
	/**
	 * 最大发送数量
	 */
	private int saleCount;
	/**
	 * 领取后的有效期，单位小时
	 */
	private int edate;
	/**
	 * 截至日期
	 */
	private Date offDate;
	private boolean vs;
	/**
	 * 优惠价格对应的商品，店铺，分类id
	 */
	private int cid;
	/**
	 * 优惠券要使用到的商品或者分类的文字
	 */
	private String cname;
	/**
     * 优惠券使用次数
     */
	private int useCount;
	/**
	 * 商品还是分类或者店铺
	 */
	private CommodityDiscountCouponType type;
	/**
	 * 是否状态是启用
	 */
	private boolean status;
	/**
	 * 是否已经领取。
	 */
	private boolean received;
	private Date cdate;

	private boolean system;

	public Date getCdate() {
		return cdate;
	}

	public int getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getDescription(Integer tag) {
		StringBuilder sb = new StringBuilder();
		sb.append(getMoneyStr());
		sb.append("，");
		if (received) {
			// Expiry is the current clock plus edate hours, not cdate plus edate. For example,
			// edate 48 read at 09:00 shows two days later at 09:00, so the shown time moves with
			// each call.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.HOUR_OF_DAY, edate);
			Date date = c.getTime();
			// A null tag adds the "use now" wording; any non-null tag, whatever its value, uses
			// the shorter text.
			sb.append((tag == null) ? "已领取，立即使用。有效期到：" : "已领取。有效期到：").append(DateUtils.format(date, DateUtils.minuteFormat));
		} else {
			// An unreceived coupon with no offDate leaves just the money phrase and a trailing
			// "，".
			if (offDate != null) {
			    sb.append(DateUtils.format(offDate, DateUtils.minuteFormat));
				sb.append("前可领取，点击领取");
			}
		}
		return sb.toString();
	}

	public int getEdate() {
		return edate;
	}

	public double getFillMoney() {
		return fillMoney;
	}

	public int getId() {
		return id;
	}

	public String getItem() {
		StringBuilder sb = new StringBuilder();
		// A null type gives an empty prefix here.
		sb.append(type != null ? type.getDescription() : "");
		if (system) sb.append("【系统赠送】");
		// The switch needs a non-null type whenever cname is non-empty. WHOLE ignores cname's
		// content and prints fixed text.
		if (!SpeechHelper.isEmpty2(cname)) {
			switch (type) {
			case CATEGORY:
				sb.append("可在");
				sb.append(cname);
				sb.append("分类使用");
				break;
			case COMMODITY:
				sb.append("指定购买");
				sb.append(cname);
				sb.append("使用");
				break;
			case SHOP:
				sb.append("可在");
				sb.append(cname);
				sb.append("店铺使用");
				break;
			case WHOLE:
				sb.append("可在示例商城全场使用");
				break;
			}
		}
		return sb.toString();
	}
	
	public double getMoney() {
		return money;
	}
	
	public String getMoneyStr() {
		double fmoney = getFillMoney();
		// For example, fillMoney 100.0 and money 10.0 give "满100.0元减10.0元", while a fillMoney of 0
		// gives "满任意金额减10.0元".
		return (fmoney == 0 ? "满任意金额" : ("满" + fmoney + "元")) + "减" + getMoney() + "元";
	}
	
	public Date getOffDate() {
		return offDate;
	}
	
	public int getSaleCount() {
		return saleCount;
	}
	
	public CommodityDiscountCouponType getType() {
		return type;
	}
	
	public int getUseCount() {
		return useCount;
	}
	
	public boolean isReceived() {
		return received;
	}
	
	public boolean isStatus() {
		return status;
	}
	
	public boolean isSystem() {
		return system;
	}

	public boolean isVs() {
		return vs;
	}
	
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setEdate(int edate) {
		this.edate = edate;
	}

	public void setFillMoney(double fillMoney) {
		this.fillMoney = fillMoney;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOffDate(Date offDate) {
		this.offDate = offDate;
	}
	
	public void setReceived(boolean received) {
		this.received = received;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}
	
	public void setType(CommodityDiscountCouponType type) {
		this.type = type;
	}
    
	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
	
	public void setVs(boolean vs) {
		this.vs = vs;
	}
}
