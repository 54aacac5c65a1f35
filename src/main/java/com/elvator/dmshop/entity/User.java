/*
 * Holds one user's account, payment, location, VIP, points and bargain data as plain fields with
 * getters and setters. A few accessors derive their value instead of returning the field: isAdmin
 * ranks the user type by enum order, the VIP multiplier is floored at 1.0, the nickname falls back
 * to the login name, and the bargain and VIP dates are compared with the current time. Setters
 * store values unchecked, so these derived reads are where the defaults and limits are applied.
 */
package com.elvator.dmshop.entity;

import android.annotation.SuppressLint;

import com.elvator.dmshop.util.CommonUtils;

import java.util.Date;

public class User {

	public User() {
	}
	
	/**
	 * Compares declaration positions in UserType, so every constant declared at or after COMMODITY
	 * counts as admin, and reordering the enum changes the result; ut is null until setUt is
	 * called, and calling this before then throws a NullPointerException.
	 */
	public boolean isAdmin() { return getUt().ordinal() >= UserType.COMMODITY.ordinal(); }
	private int id;
	private String name;
	private UserType ut;
	private String weixin;
	private String alipay;
	private String umToken;
	private String lastToken;
	private int purchase;
	private Date vipDate;
	private double vipPointsMultiple;
	public double getVipPointsMultiple() {
		// Never returns less than 1.0: the unset default 0 and a stored 0.5 both read as 1.0,
		// while 1.5 reads as 1.5.
		return vipPointsMultiple <= 1.0 ? 1.0 : vipPointsMultiple;
	}

	public void setVipPointsMultiple(double vipPointsMultiple) {
		this.vipPointsMultiple = vipPointsMultiple;
	}

	private double deduct;
	private double settleDeduct;
	private double longitude;
	private double latitude;
	private boolean vs;
	private int points;
	private int level;
	private double validMoney;
	public double getValidMoney() {
		return validMoney;
	}

	public void setValidMoney(double validMoney) {
		this.validMoney = validMoney;
	}

	private double expenseMoney;
	private Date cdate;
	private int join_zero_purchase;
	private Date bargainDate;
	private boolean directBuy;
	
	// 限制期限
	private Date restrictedDate;
	
	private int cloudId;
	private String nickname;
	private String loginname;
	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	private String alipayAccount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UserType getUt() {
		return ut;
	}

	public void setUt(UserType ut) {
		this.ut = ut;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getUmToken() {
		return umToken;
	}

	public void setUmToken(String umToken) {
		this.umToken = umToken;
	}

	public String getLastToken() {
		return lastToken;
	}

	public void setLastToken(String lastToken) {
		this.lastToken = lastToken;
	}

	public int getPurchase() {
		return purchase;
	}

	public void setPurchase(int purchase) {
		this.purchase = purchase;
	}

	public Date getVipDate() {
		return vipDate;
	}

	public void setVipDate(Date vipDate) {
		this.vipDate = vipDate;
	}

	public double getDeduct() {
		return deduct;
	}

	public void setDeduct(double deduct) {
		this.deduct = deduct;
	}

	public double getSettleDeduct() {
		return settleDeduct;
	}

	public void setSettleDeduct(double settleDeduct) {
		this.settleDeduct = settleDeduct;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public boolean isVs() {
		return vs;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getExpenseMoney() {
		return expenseMoney;
	}

	public void setExpenseMoney(double expenseMoney) {
		this.expenseMoney = expenseMoney;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public int getJoin_zero_purchase() {
		return join_zero_purchase;
	}

	public void setJoin_zero_purchase(int join_zero_purchase) {
		this.join_zero_purchase = join_zero_purchase;
	}

	public Date getBargainDate() {
		return bargainDate;
	}

	@SuppressLint("SimpleDateFormat")
	/**
	 * 获取砍价到期日期的文本
	 * @return 砍价过期日期文本，如果过期，则为空
	 */
	public String getBargainDateStr() {
		// Without a bargain date there is nothing to show, so callers get null rather than a
		// formatted empty date.
		if(bargainDate == null) {
			return null;
		}
		
		// delta is in milliseconds; a date equal to now or earlier gives delta <= 0 and returns
		// null, and only a future date is formatted.
		long delta = bargainDate.getTime() - System.currentTimeMillis();
		return delta <= 0 ? null : CommonUtils.format(bargainDate);
	}

	public void setBargainDate(Date bargainDate) {
		this.bargainDate = bargainDate;
	}

	public boolean isDirectBuy() {
		return directBuy;
	}

	public void setDirectBuy(boolean directBuy) {
		this.directBuy = directBuy;
	}

	public Date getRestrictedDate() {
		return restrictedDate;
	}

	public void setRestrictedDate(Date restrictedDate) {
		this.restrictedDate = restrictedDate;
	}
	
	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getNickname() {
		// Only null triggers the fallback to loginname, so an empty nickname is returned as it is,
		// and the result is null if both are null.
		return nickname == null ? loginname : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	
	/**
	 * vip是否在有效期
	 * @return 是否在有效期
	 */
	public boolean isVipValid() {
		// False when no VIP date is set; otherwise true only while the date is strictly after the
		// current time.
		return vipDate != null && vipDate.after(new Date());
	}
	
}
