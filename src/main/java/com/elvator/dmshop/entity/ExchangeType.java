/*
 * Three exchange modes: direct exchange for goods, exchange for goods by deduction, and exchange
 * for a coupon, each with a fixed Chinese label.
 */
package com.elvator.dmshop.entity;

public enum ExchangeType {
	POINTS("直接兑换商品"), 
	POINTS_MONEY("抵扣兑换商品"), 
	POINTS_COUPON("兑换优惠券");
	
	private String description;
	
	ExchangeType(String description){
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
}
