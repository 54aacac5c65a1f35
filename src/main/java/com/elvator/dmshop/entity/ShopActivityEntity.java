/*
 * Holds one shop activity's title, pricing, dates, quantities and gift data, with accessors
 * generated by Lombok's @Data; getDescription turns the begin and end dates into a countdown text
 * measured against the current time.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.DateUtils;

import java.util.Date;

import lombok.Data;

/**
 * 店铺活动
 */
@Data
public class ShopActivityEntity {

	/**
	 * 活动Id
	 */
	private int id;
	/**
	 * 活动标题
	 */
	private String title;
	private int cid = 0;
	/**
	 * 活动折扣力度
	 */
	private double discount;
	/**
	 * 活动价格
	 */
	private double activity_price;
	/**
	 * 开始日期
	 */
	private Date begin_date;
	/**
	 * 结束日期
	 */
	private Date end_date;
	/**
	 * 创建日期
	 */
	private Date cdate;
	/**
	 * 关联与该活动的商品
	 */
	public String item;
	/**
	 * 活动期间能购的最大数量
	 */
	public int maxNum;
	/**
	 * 活动期间已售的数量
	 */
	private int saleNum;
	/**
	 * 活动剩余支持数量
	 */
	private int surplusNum;
	/**
	 * 活动赠品
	 */
	private String gifts;

	/**
	 * 下单指令说明
	 */
	private String cmdDesc;

	/**
	 * 是否支持优惠券
	 */
	private boolean supportCoupon;

	public String getDescription() {
		// With no end date, the result is null once begin_date has passed, and otherwise the time
		// until the start; begin_date must not be null on this path.
		if (this.end_date == null) {
			if(begin_date.before(new Date())) {
				return null;
			}
			return "距离开始：" + DateUtils.formatTimeSpan(new Date(), this.begin_date) + "，活动数量：" + this.surplusNum + "件";
		}
		// The end date is checked before begin_date is read, so an ended activity reports that it
		// has ended even if begin_date is unset; a running activity counts down to end_date and a
		// future one counts down to begin_date.
		if (this.end_date.before(new Date())) {
			return "活动已结束";
		} else {
			if (begin_date.before(new Date())) {
				return "距离结束：" + DateUtils.formatTimeSpan(new Date(), this.end_date) + "，剩余数量：" + this.surplusNum + "件";
			} else {
				return "距离开始：" + DateUtils.formatTimeSpan(new Date(), this.begin_date) + "，活动数量：" + this.surplusNum + "件";
			}
		}
	}
}
