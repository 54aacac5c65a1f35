package com.elvator.dmshop.entity;

/**
 * State of a shop. Each constant carries its display label.
 */
public enum ShopStatus {
	NORMAL("营业中"), CLOSE("已关闭");

	private final String description;

	ShopStatus(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
