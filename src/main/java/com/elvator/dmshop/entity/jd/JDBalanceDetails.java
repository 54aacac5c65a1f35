/*
 * Describes one balance change: how much changed and of what kind, which order and account it
 * belongs to, and when it was created. The class only stores and returns values; none are checked
 * or derived.
 */
package com.elvator.dmshop.entity.jd;

public class JDBalanceDetails {
	private int accountType;		//业务属性
	/**
	 * Stored as a double, so amounts are binary fractions, and summing many entries can drift in
	 * the last decimal places.
	 */
	private double amount;			//变更数量
	private String createdDate;		//创建时间
	private int id;
	private String notePub;
	private String orderId;			//业务单据号
	private String pin;				//京东账号
	/**
	 * A long, unlike id and accountType, so trade numbers above 2147483647 still fit.
	 */
	private long tradeNo;			//交易流水号
	private int tradeType;			//收支类型
	/**
	 * The name is stored apart from the tradeType code; the two are set independently, and nothing
	 * keeps them matching.
	 */
	private String tradeTypeName;	//收支类型名
	public int getAccountType() {
		return accountType;
	}
	public double getAmount() {
		return amount;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public int getId() {
		return id;
	}
	public String getNotePub() {
		return notePub;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPin() {
		return pin;
	}
	public long getTradeNo() {
		return tradeNo;
	}
	public int getTradeType() {
		return tradeType;
	}
	public String getTradeTypeName() {
		return tradeTypeName;
	}
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNotePub(String notePub) {
		this.notePub = notePub;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public void setTradeNo(long tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public void setTradeTypeName(String tradeTypeName) {
		this.tradeTypeName = tradeTypeName;
	}
}
