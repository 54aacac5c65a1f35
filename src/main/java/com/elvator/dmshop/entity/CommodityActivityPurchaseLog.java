/*
 * Holds one user's purchase or participation record for an activity commodity, with delivery
 * address, payment and win fields, and derives display text from them. Most members are plain
 * accessors. getAddressAllInfo, getDescription, getEdate and getItem compute their values from the
 * stored fields and the linked CommodityActivity. getEdate falls back to cdate plus the activity's
 * chop duration, so cdate and commodityActivity should be set before it is read when edate is
 * empty.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import java.util.Date;

public class CommodityActivityPurchaseLog {
	private int id;
	private int uid;
	private CommodityActivity commodityActivity;
	private String winOperation;
	private String name;
	private String tel;
	private String province;
	private String city;
	private String county;

	private String nickname;

	private PayType payType;
	private String payOrderId;
	private String k8Result;

	private String body;
	private boolean win;
	private boolean contract;

	private String payOrderStr;

	private double dataMoney;

	private String particula;

	private boolean vs;

	private int count;

	private long expectId;

	private int winNum;
	/**
	 * getDescription treats the value 1, together with CHOP and a nickname, as the group-leader
	 * case.
	 */
	private int whichInvolved;

	private Date cdate;
	private Date edate;
	private boolean inform;

	private String title;

	private boolean exchange;

	private boolean shareDMQ;
	/**
	 * 判断商品抽奖本次购买商品的序号
	 */
	private int commodityWhich;
	/**
	 * Drives getDescription; only CHOP produces non-empty text there.
	 */
	private CommodityType type;

	public String getAddressAllInfo() {
		// Only province is checked. When it is set, a null city, county or particula is appended
		// as the text "null", e.g. "A,B,null,C".
		if (province == null) {
			return "未填写";
		}
		StringBuffer span = new StringBuffer();
		span.append(province);
		span.append(",");
		span.append(city);
		span.append(",");
		span.append(county);
		span.append(",");
		span.append(particula);
		return span.toString();
	}

	public String getBody() {
		return body;
	}

	public Date getCdate() {
		return cdate;
	}

	public String getCity() {
		return city;
	}

	public CommodityActivity getCommodityActivity() {
		return commodityActivity;
	}

	public int getCommodityWhich() {
		return commodityWhich;
	}

	public int getCount() {
		return count;
	}

	public String getCounty() {
		return county;
	}

	public double getDataMoney() {
		return dataMoney;
	}

	public String getDescription() {
		// The checks run in order. The leader case needs whichInvolved 1, CHOP and a nickname. A
		// CHOP record without those falls through to the timed line, which needs cdate.
		if (whichInvolved == 1 && type == CommodityType.CHOP && nickname != null) {
			return "团长：" + nickname + ",创团时间：" + CommonUtils.format(cdate);
		}
		if (type == CommodityType.CHOP && cdate != null) {
			return "砍价时间：" + CommonUtils.format(cdate);
		}
		// Non-CHOP types, or CHOP with no cdate, give an empty string rather than null.
		return "";
	}

	public Date getEdate() {
		// 未设置结束时间时，按创建时间加砍价时长（小时）推算
		if (this.edate == null && this.cdate != null && this.commodityActivity != null) {
			// For example, a chop duration of 24 adds 86,400,000 ms to cdate. The derived date is
			// not stored, so edate stays null and is recomputed on each call.
			return new Date(cdate.getTime() + this.commodityActivity.getChopEDate() * 60 * 60 * 1000);
		}
		// An explicit edate always wins. With no edate and no cdate or activity, null is returned.
		return edate;
	}

	public long getExpectId() {
		return expectId;
	}

	public int getId() {
		return id;
	}

	public String getItem() {
		// The title comes from the linked activity, not from this record's own title field, which
		// getTitle returns separately.
		if (this.commodityActivity == null) {
			return "未定义";
		}
		return this.commodityActivity.getTitle();
	}

	public String getK8Result() {
		return k8Result;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getParticula() {
		return particula;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getPayOrderStr() {
		return payOrderStr;
	}

	public PayType getPayType() {
		return payType;
	}

	public String getProvince() {
		return province;
	}

	public String getTel() {
		return tel;
	}

	public String getTitle() {
		return title;
	}

	public CommodityType getType() {
		return type;
	}

	public int getUid() {
		return uid;
	}

	public int getWhichInvolved() {
		return whichInvolved;
	}

	public int getWinNum() {
		return winNum;
	}

	public String getWinOperation() {
		return winOperation;
	}

	public boolean isContract() {
		return contract;
	}

	public boolean isExchange() {
		return exchange;
	}

	public boolean isInform() {
		return inform;
	}

	public boolean isShareDMQ() {
		return shareDMQ;
	}

	public boolean isVs() {
		return vs;
	}

	public boolean isWin() {
		return win;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCommodityActivity(CommodityActivity commodityActivity) {
		this.commodityActivity = commodityActivity;
	}

	public void setCommodityWhich(int commodityWhich) {
		this.commodityWhich = commodityWhich;
	}

	public void setContract(boolean contract) {
		this.contract = contract;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setDataMoney(double dataMoney) {
		this.dataMoney = dataMoney;
	}

	public void setEdate(Date edate) {
		this.edate = edate;
	}

	public void setExchange(boolean exchange) {
		this.exchange = exchange;
	}

	public void setExpectId(long expectId) {
		this.expectId = expectId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInform(boolean inform) {
		this.inform = inform;
	}

	public void setK8Result(String k8Result) {
		this.k8Result = k8Result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setParticula(String particula) {
		this.particula = particula;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayOrderStr(String payOrderStr) {
		this.payOrderStr = payOrderStr;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setShareDMQ(boolean shareDMQ) {
		this.shareDMQ = shareDMQ;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(CommodityType type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

	public void setWhichInvolved(int whichInvolved) {
		this.whichInvolved = whichInvolved;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public void setWinOperation(String winOperation) {
		this.winOperation = winOperation;
	}
}
