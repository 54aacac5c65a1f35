/*
 * Describes a user's shipping-fee coupon, with amount, creation and expiry dates and an order id.
 * Lombok @Data generates the accessors; the two methods render its list label and its expiry text.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.DateUtils;

import java.util.Date;

import lombok.Data;

@Data
public class UserFareCoupon {

    /**
     * 主键id
     */
    private int id;

    /**
     * 用户id
     */
    private int uid;

    /**
     * 金额
     */
    private double money;

    /**
     * 创建时间
     */
    private Date cdate;

    /**
     * 失效时间
     */
    private Date vdate;

    /**
     * 订单id
     */
    private int oid;

	public String getItem() { return money + "元运费券"; }

	public String showDescription() {
		return "有效期至：" + DateUtils.format(vdate, DateUtils.minuteFormat) + "，当下单时需要运费时可自动抵扣～";
	}
}
