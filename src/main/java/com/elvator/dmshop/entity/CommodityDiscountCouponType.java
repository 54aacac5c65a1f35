/*
 * Scope kinds for a discount coupon, each carrying the label that CommodityDiscountCoupon.getItem
 * puts first.
 */
package com.elvator.dmshop.entity;

public enum CommodityDiscountCouponType {
	COMMODITY("商品优惠券"),
	CATEGORY("分类优惠券"),
	SHOP("店铺优惠券"),
	WHOLE("全场优惠券");
	
	private final String description;

	private CommodityDiscountCouponType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
