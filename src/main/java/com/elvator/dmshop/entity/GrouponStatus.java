/*
 * Four states of a group-buy activity, each with a fixed Chinese label returned by getDescription.
 */
package com.elvator.dmshop.entity;

public enum GrouponStatus {
	READY("未上架"),PLAYING("正在组团中"),SUCCESS("已组团成功"),TIMEOVER("活动已截止");
	private String description;
	GrouponStatus(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
}
