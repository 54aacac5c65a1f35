/*
 * Lists the statuses of a single order line, each with a display description and a finalState
 * flag. getTag maps every status to a fixed count key. The keys use mixed prefixes: NONPAYMENT,
 * REFUNDED, CLOSE and SENDBACK map to "orderItems…" keys, and WAITTAKE maps to a "parcel…" key.
 */
package com.elvator.dmshop.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
public enum CommodityOrderStatus {
	NONPAYMENT("未付款"),
	OVERHANG("待发货"),
	WAITTAKE("待收货"),
	WAITEVALUATE("待评价"),
	FINISH("已完成", true),
	AFTERSALE("申请退款中",true),
	REFUNDED("已退款",true),
	CLOSE("已关闭",true),
	SENDBACK("退回",true),
	WAITDISPOSE("商家已处理"),
	WAITTAKING("待快递揽收");
	
	/**
	 * Lombok adds a setter, so finalState can be changed at runtime on the single shared constant.
	 */
	@Setter
	private boolean finalState;
	private final String description;
	
	private CommodityOrderStatus(String description) {
		this.description = description;
	}
	
	private CommodityOrderStatus(String description, boolean finalState) {
		this.description = description;
		this.finalState = finalState;
	}
	
	/**
	 * A null argument throws NullPointerException when the switch evaluates it.
	 */
	public static String getTag(CommodityOrderStatus status) {
		switch (status) {
		case NONPAYMENT:
			return "orderItemsWaitPayCount";
		case OVERHANG:
			return "orderWaitOverhangCount";
		case WAITTAKE:
			return "parcelWaitTakeCount";
		case WAITEVALUATE:
			return "orderWaitEvaluateCount";
		case FINISH:
			return "orderFinishCount";
		case AFTERSALE:
			return "orderWaitRefundedCount";
		case REFUNDED:
			return "orderItemsRefundedCount";
		case CLOSE:
			return "orderItemsCloseCount";
		case SENDBACK:
			return "orderItemsSendBackCount";
		case WAITDISPOSE:
			return "orderWaitDisposeCount";
		case WAITTAKING:
			return "orderWaitTakingCount";
		// Every current constant has its own case, so "" is only reached if a constant is added
		// without one.
		default:
			return "";
		}
	}

}
