/*
 * Records a commodity reservation with its payment details: amount, count, order id, pay type,
 * refund flag and the server's pay result. The fields are plain values with no checks, and only
 * getItem and showDescription derive display text.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import java.util.Date;

/**
 * 商品预约记录
 *
 */
public class CommoditySubscribeLog {

    private int id;
    private double money; //交易金额
    private int uid;
    /**
     * May be null; getItem handles that case.
     */
    private Commodity commodity;
    private Date cdate; //预约时间
    private int count;//商品数量
    private boolean vs;

    private String title; //标题
    private String body; //详细描述
    private String payOrderId; //支付orderid
    private PayType payType;//支付方式
    private boolean refund; //是否退款
    private String resultPay; //服务器端返回的支付结果
    
	public String getBody() {
		return body;
	}

	public Date getCdate() {
		return cdate;
	}

	public Commodity getCommodity() {
		return commodity;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the fixed label "预约商品" when no commodity is attached, otherwise the commodity's own
	 * item text.
	 */
	public String getItem() {
		if(commodity==null){
			return "预约商品";
		}
		return commodity.getItem();
	}

	public double getMoney() {
		return money;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public PayType getPayType() {
		return payType;
	}

	public String getResultPay() {
		return resultPay;
	}

	public String getTitle() {
		return title;
	}

	public int getUid() {
		return uid;
	}

	public boolean isRefund() {
		return refund;
	}

	public boolean isVs() {
		return vs;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCommodity(Commodity commodity) {
		this.commodity = commodity;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public void setRefund(boolean refund) {
		this.refund = refund;
	}

	public void setResultPay(String resultPay) {
		this.resultPay = resultPay;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
	
	/**
	 * Puts the reservation-time label in front of cdate as formatted by
	 * CommonUtils.formatDateTime.
	 */
	public String showDescription() {
		return "预约时间："+CommonUtils.formatDateTime(cdate);
	}
}
