/*
 * Lists the statuses of a whole order, each with a display description and a real flag.
 */
package com.elvator.dmshop.entity;

import lombok.Getter;

@Getter
public enum CommodityOrderItemsStatus {
	NONPAYMENT("待付款",true),
	OVERHANG("待发货", true),
	PARTIALSHIPMENT("部分已发货"),
	WAITTAKE("待收货",true),
	PORTIONTAKE("部分已收货"),
	FULFILL("已完成",true),
	REFUNDED("已退款",true),
	CLOSE("已关闭",true),
	SENDBACK("拒收/退回",true),
	WAITDISPOSE("商家已处理"),
	WAITTAKING("待快递揽收"),
	PORTIONREFUNDED("部分已退款");
	
	/**
	 * Stays false for constants built with the one-argument constructor; seven constants pass
	 * true.
	 */
	private boolean real;
	private final String description;
	private CommodityOrderItemsStatus(String description) {
		this.description = description;
	}
	private CommodityOrderItemsStatus(String description, boolean real) {
		this.description = description;
		this.real = real;
	}

}
