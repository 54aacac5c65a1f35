/*
 * Mutable bean for one user's participation in a group-buy activity: who joined, how many items,
 * the amount paid, and the linked order item with its status. Besides the plain accessors, three
 * methods build display strings: getDescription shows payment and quantity, getItem shows the
 * title with free shipping, and getDescription2 shows the current state. getDescription2 reads
 * refund, cancle, jdBuySuccess, commodityOrderItemsStatus and remark together, so these fields
 * must be set to agree with each other before it is called.
 */
package com.elvator.dmshop.entity;

import java.util.Date;

// 团购用户活动实体，用于展示团购活动情况
public class GrouponOrder {
	private int activity_id;   //活动编号
	private Date cdate;        //活动参与日期
	private int id; 		   //编号
	private int join_num;      //参加活动的件数	
	private double pay_moeny;  //付款金额
	private String remark;     //附加说明信息
	private String title;   //  商品/活动名称
	private User user;          //购买用户
	private boolean vs;
	private boolean cancle;    //是否正在申请退出团购
	private int jdBuySuccess;      //团购状态(-1：正在进行中，0：组团成功)
	private int oid; //订单编号
	
	private CommodityOrderItems commodityOrderItems;   //团购活动对应的订单项
	
	private CommodityOrderItemsStatus commodityOrderItemsStatus;  //组团成功后的订单项状态
	
	private boolean refund;    // 是否已经退款
	
	public int getActivity_id() {
		return activity_id;
	}


	public Date getCdate() {
		return cdate;
	}
	
	public CommodityOrderItems getCommodityOrderItems() {
		return commodityOrderItems;
	}

	public CommodityOrderItemsStatus getCommodityOrderItemsStatus() {
		return commodityOrderItemsStatus;
	}
	
	public String getDescription() {
		// The double is concatenated as is, so 12.5 and 2 give "付款金额:12.5,购买数量:2件", and a whole
		// amount of 10 prints as "10.0".
		return "付款金额:"+pay_moeny+",购买数量:"+join_num+"件";
	}
	
	//获取活动状况
	public String getDescription2() {
		// Refund is checked before cancle, so an order with both flags true reports the refund.
		// The jdBuySuccess branches are reached only when neither flag is set.
		if(refund) return "退款成功,已退出本次团购！";
		else if(cancle) return "正在申请退出团购！";
		// A value of 0 calls commodityOrderItemsStatus.getDescription(), so that field must be set
		// first or the call throws NullPointerException. Any value other than -1 or 0 falls back
		// to remark, and a null remark gives "".
		if(jdBuySuccess == -1 ) return "正在进行中!";
		else if(jdBuySuccess == 0) return "组团成功!状态:" + commodityOrderItemsStatus.getDescription();
		else return remark == null ? "" : remark ;
	}	
	
	public int getId() {
		return id;
	}
	
	// 商品 + 包邮
	public String getItem() {
		return title + ",包邮";
	}
	
	public int getJdBuySuccess() {
		return jdBuySuccess;
	}
	
	public int getJoin_num() {
		return join_num;
	}
	
	public int getOid() {
		return oid;
	}

	public double getPay_moeny() {
		return pay_moeny;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getTitle() {
		return title;
	}
	
	public User getUser() {
		return user;
	}
	
	
	public boolean isCancle() {
		return cancle;
	}

	
	public boolean isRefund() {
		return refund;
	}
	
	public boolean isVs() {
		return vs;
	}
	
	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public void setCancle(boolean cancle) {
		this.cancle = cancle;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	
	public void setCommodityOrderItems(CommodityOrderItems commodityOrderItems) {
		this.commodityOrderItems = commodityOrderItems;
	}

	public void setCommodityOrderItemsStatus(
			CommodityOrderItemsStatus commodityOrderItemsStatus) {
		this.commodityOrderItemsStatus = commodityOrderItemsStatus;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setJdBuySuccess(int jdBuySuccess) {
		this.jdBuySuccess = jdBuySuccess;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public void setPay_moeny(double pay_moeny) {
		this.pay_moeny = pay_moeny;
	}
	
	public void setRefund(boolean refund) {
		this.refund = refund;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUser(User user) {
		this.user = user;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
	
}
