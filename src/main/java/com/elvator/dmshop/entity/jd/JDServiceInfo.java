/*
 * Holds the summary of one after-sales service order: its id, the order and item it belongs to,
 * the current step code and name, the chosen return method code and name, and whether it can still
 * be cancelled. All members are plain getters and setters. Each code and its name are set
 * separately, so nothing here keeps afsServiceStep matching afsServiceStepName or customerExpect
 * matching customerExpectName.
 */
package com.elvator.dmshop.entity.jd;

public class JDServiceInfo {

	/**
	 * The apply time stays a String and is never parsed here.
	 */
	private String afsApplyTime;//申请时间
	public String getAfsApplyTime() {
		return afsApplyTime;
	}
	public long getAfsServiceId() {
		return afsServiceId;
	}
	public int getAfsServiceStep() {
		return afsServiceStep;
	}
	public String getAfsServiceStepName() {
		return afsServiceStepName;
	}
	/**
	 * Returns the raw int flag rather than a boolean, so callers must compare it with 1.
	 */
	public int getCancel() {
		return cancel;
	}
	public int getCustomerExpect() {
		return customerExpect;
	}
	public String getCustomerExpectName() {
		return customerExpectName;
	}
	public long getOrderId() {
		return orderId;
	}
	public int getWareId() {
		return wareId;
	}
	public String getWareName() {
		return wareName;
	}
	public void setAfsApplyTime(String afsApplyTime) {
		this.afsApplyTime = afsApplyTime;
	}
	public void setAfsServiceId(long afsServiceId) {
		this.afsServiceId = afsServiceId;
	}
	public void setAfsServiceStep(int afsServiceStep) {
		this.afsServiceStep = afsServiceStep;
	}
	public void setAfsServiceStepName(String afsServiceStepName) {
		this.afsServiceStepName = afsServiceStepName;
	}
	public void setCancel(int cancel) {
		this.cancel = cancel;
	}
	public void setCustomerExpect(int customerExpect) {
		this.customerExpect = customerExpect;
	}
	public void setCustomerExpectName(String customerExpectName) {
		this.customerExpectName = customerExpectName;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public void setWareId(int wareId) {
		this.wareId = wareId;
	}
	public void setWareName(String wareName) {
		this.wareName = wareName;
	}
	/**
	 * A long, like orderId, unlike wareId, which is an int.
	 */
	private long afsServiceId;// 服务单单号
	private int afsServiceStep;// 服务单环节: 10 待审核, 20 待处理, 21 客服审核不通过, 22 商家审核不通过, 23 京东审核不通过, 30
								// 待取件, 31 客服取消, 32 客户取消, 33 京东强制取消, 40 客服审核通过, 50 商家审核通过, 90 完成
	private String afsServiceStepName;// 服务单环节名称:
										// 申请阶段(10,待审核),客服确认(20,待处理),客服审核不通过(21,客服审核不通过),商家审核不通过(22,商家审核不通过),京东审核不通过(23,京东审核不通过),京东物流(30,待取件),客户取消(31,客服取消),客户取消(32,客户取消),京东强制取消(33,京东强制取消),客服审核通过(40,客服审核通过),商家审核通过(50,商家审核通过),完成(90,完成),
	private int cancel;// 能否取消：1 能， 0 不能
	private int customerExpect;// 返件方式： 10 上门取件, 20 客户发货, 30 到店自送, 40 客服电话
	private String customerExpectName;// 返件方式名称
										// 返送方式:上门取件,客户送货,客户送货上门,客服取件
	private long orderId;// 订单编号
	/**
	 * Primitive int, so a missing item reads as 0.
	 */
	private int wareId;// 赠品编号
	private String wareName;// 赠品名称

}
