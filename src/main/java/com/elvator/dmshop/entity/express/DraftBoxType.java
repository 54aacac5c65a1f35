/*
 * Names three kinds of draft, each carrying a fixed Chinese description that getDescription
 * returns.
 */
package com.elvator.dmshop.entity.express;

public enum DraftBoxType {
	buyshopInfo("购买商品信息"), 	//购买商品信息
	addressInfo("收货地址信息"), 	//收货地址信息
	evaluate("评价信息"); 			//评价信息

	private String description;
	DraftBoxType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
