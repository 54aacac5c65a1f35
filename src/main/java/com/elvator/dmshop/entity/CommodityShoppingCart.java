/*
 * Holds one shopping-cart line: the commodity, its count, the chosen specification strings, a
 * price tag, points, a member flag and gifts. money, rawmoney, vipMoney and points are totals for
 * the line, and the getsingle methods divide them by commodityCount to get per-unit values.
 * Descriptive text comes from the commodity and is null when none is set.
 */
package com.elvator.dmshop.entity;

import java.util.Date;
import java.util.List;

/**
 * 购物车实体
 *
 */
public class CommodityShoppingCart{
	
	private int id;
	private double money;
	private double rawmoney;
	private int uid;
	private Commodity commodity;
	private Date cdate;
	private int commodityCount; //商品数量
	private String[] etalons;
	private String priceTag;
	private int points;
	private boolean vs;
	private double vipMoney;
	private List<GiftCommoditySimpleEntity> gifts;
	
	public CommodityShoppingCart(){}

	public Date getCdate() {
		return cdate;
	}

	public com.elvator.dmshop.entity.Commodity getCommodity() {
		return commodity;
	}

	public int getCommodityCount() {
		return commodityCount;
	}

	/**
	 * Delegates to the commodity and returns null when no commodity is set.
	 */
	public String getDescribeWord(){
		return commodity != null ? commodity.getDescribeWord() : null;
	}

	public String getDescription() {
		return commodity != null ? commodity.getDescription() : null;
	}
	
	/**
	 * Wraps the specifications in brackets with plain commas, e.g. {"red", "L"} gives "[red,L]";
	 * null for a null or empty array.
	 */
	public String getEtalonStr() {
	    if(etalons!=null&&etalons.length>0){
	    	StringBuffer sb = new StringBuffer();
	    	sb.append("[");
	    	for(int i=0;i<etalons.length;i++){
	    		if(i!=etalons.length-1)
	    		{
	    			sb.append(etalons[i]);
	    			sb.append(",");
	    			
	    		}
	    		else
	    		{
	    			sb.append(etalons[i]);
	    		}
	    	}
	    	sb.append("]");
	    	return sb.toString();
	    }else{
	    	return null;
		}
	}

	public String[] getEtalons() {
	    return etalons;
	}

	public List<GiftCommoditySimpleEntity> getGifts() {
		return gifts;
	}

	public int getId() {
		return id;
	}

	public String getItem() {
		return commodity != null ? commodity.getItem() : null;
	}
	
	public double getMoney() {
		return money;
	}

	public int getPoints() {
		return points;
	}

	public String getPriceTag() {
		return priceTag;
	}

	public double getRawmoney() {
		return rawmoney;
	}

	public int getUid() {
		return uid;
	}

	public double getVipMoney() {
		return vipMoney;
	}

	/**
	 * Integer division truncates, e.g. 10 points over 3 items gives 3; a zero count returns the
	 * total instead of dividing.
	 */
	public int getsinglePoints() {
		return commodityCount != 0 ? points/commodityCount : points;
	}

	/**
	 * A zero count returns the total unchanged; otherwise, e.g., 30.0 over 3 gives 10.0.
	 */
	public double getsinglenowMoney(){
		return commodityCount != 0 ? money/commodityCount : money;
	}
	
	public double getsinglerawMoney() {
		return commodityCount != 0 ? rawmoney/commodityCount : rawmoney;
	}

	public double getsinglevipMoney(){
		return commodityCount != 0 ? vipMoney/commodityCount : vipMoney;
	}
	
	public boolean isVs() {
		return vs;
	}
	
	public void row(){
		setMoney(getMoney());
		setRawmoney(getRawmoney());
		setPoints(getPoints());	
	}
	
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCommodity(Commodity commodity) {
		this.commodity = commodity;
	}

	public void setCommodityCount(int commodityCount) {
		this.commodityCount = commodityCount;
	}

	public void setEtalons(String[] etalons) {
	    this.etalons = etalons;
	}

	public void setGifts(List<GiftCommoditySimpleEntity> gifts) {
		this.gifts = gifts;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPriceTag(String priceTag) {
		this.priceTag = priceTag;
	}

	public void setRawmoney(double rawmoney) {
		this.rawmoney = rawmoney;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setVipMoney(double vipMoney) {
		this.vipMoney = vipMoney;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
	
}
