/*
 * Holds one after-sales record: its ids, service type, operation time, and the result and step as
 * enum types. Two display helpers build text from these values: getDescription joins the result's
 * description with the time, and getItem labels the service id with the step's description.
 */
package com.elvator.dmshop.entity.jd;

import com.elvator.dmshop.entity.AfsResultType;
import com.elvator.dmshop.entity.AfsStepType;

public class JdAfsInfo {

	private long afsServiceId; //服务单号，订单内每次申请售后都会产生一个服务单号
	private AfsResultType afsResultType; //订单申请服务后的京东审核状态
	private int afsType;  //服务单类型：10:退货,20:换货,40:维修
	private int id; //主键ID(业务无意义)
	private String operationDate; //操作时间，yyyy-MM-dd HH:mm:ss
	private long orderId; //订单编号
	private long skuId;  //商品编号
	private AfsStepType stepType; //步骤说明： 10：申请阶段(待审核) 20：客服确认(待处理) 21：客服审核不通过 22：商家审核不通过 23：京东审核不通过 30：京东物流(待取件) 31：客户取消 32：客户取消 33：京东强制取消 40：客服审核通过 50：商家审核通过 90：完成 

	public AfsResultType getAfsResultType() {
		return afsResultType;
	}

	public long getAfsServiceId() {
		return afsServiceId;
	}

	public int getAfsType() {
		return afsType;
	}

	/**
	 * Joins the result description and operationDate with a full-width comma, e.g. desc D and time
	 * T give "D，T". Throws NullPointerException when afsResultType is null; a null operationDate
	 * prints as "null".
	 */
	public String getDescription() {
		return afsResultType.getDesc() + "，" + operationDate;
	}



	public int getId() {
		return id;
	}

	/**
	 * Wraps the step description in 【】 and appends the service id, e.g. afsServiceId 123 gives
	 * "【D】服务单号：123". Throws NullPointerException when stepType is null.
	 */
	public String getItem() {
		return "【" + stepType.getDesc() + "】" + "服务单号：" + afsServiceId;
	}

	public String getOperationDate() {
		return operationDate;
	}

	public long getOrderId() {
		return orderId;
	}

	public long getSkuId() {
		return skuId;
	}

	public AfsStepType getStepType() {
		return stepType;
	}

	public void setAfsResultType(AfsResultType afsResultType) {
		this.afsResultType = afsResultType;
	}

	public void setAfsServiceId(long afsServiceId) {
		this.afsServiceId = afsServiceId;
	}

	public void setAfsType(int afsType) {
		this.afsType = afsType;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public void setStepType(AfsStepType stepType) {
		this.stepType = stepType;
	}

}
