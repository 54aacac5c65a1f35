package com.elvator.dmshop.entity;

/**
 * What a user log records. Each constant carries its display label.
 */
public enum UserAction {
	BUY("购物"), EVALUATE("评价"), TAKE("确认收货"), REFUND("退款"), EXCHANGE("兑换");

	private final String description;

	UserAction(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
