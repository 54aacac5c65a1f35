/*
 * Lists the two actions a user takes on a commodity, each with a Chinese display label.
 */
package com.elvator.dmshop.entity;

public enum UserCommodityAction {
	BROWSE("浏览"), COLLECT("收藏");

	private final String description;

	private UserCommodityAction(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
