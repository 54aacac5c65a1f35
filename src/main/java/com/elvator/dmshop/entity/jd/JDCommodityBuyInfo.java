/*
 * Result of a purchase check for one delivery area given by province, city, county and town ids.
 * It carries the freight, a pay-on-delivery flag, the sku ids that cannot be bought and the gift
 * descriptions. buyLimit matches the blocked ids against a list of purchased commodities to build
 * a stock message. getAllGiftGoodsInfo formats the gifts into one line.
 */
package com.elvator.dmshop.entity.jd;

import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.support.SpeechHelper;

import java.util.List;

public class JDCommodityBuyInfo {
	private double expressMoney;		//运费
	private boolean payDelivery;
	private List<String> skuIds;		//不能购买的商品id
	private List<String> giftGoods;		//赠品
	private int provinceId;
	private int cityId;
	private int countyId;
	private int townId;
	public JDCommodityBuyInfo() {
	
	}
	
	public JDCommodityBuyInfo(double expressMoney, boolean payDelivery, int provinceId, int cityId, int countyId, int townId) {
		super();
		this.expressMoney = expressMoney;
		this.payDelivery = payDelivery;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.townId = townId;
	}

	/**
	 * A nested loop compares each commodity's getJdSkuId with every blocked id and appends the
	 * matching title plus a comma; a commodity whose getCommodity is null is skipped. Example:
	 * blocked titles A and B give "A,B,此地区暂时无货！". An id listed twice appends the title twice, and
	 * blocked ids that match nothing still give "有货！".
	 */
	public String buyLimit(List<PurchaseCommodity> commoditys) {
		// Empty or absent skuIds return the in-stock text at once, without reading commoditys.
		if (SpeechHelper.isEmpty2(skuIds)) {
			return "有货！";
		}
		StringBuffer sb = new StringBuffer();
		for (PurchaseCommodity purchaseSapce : commoditys) {
			for (String skuId : skuIds) {
				CommodityMain info = purchaseSapce.getCommodity();
				if(info != null) {
					if(skuId.equals(info.getJdSkuId())) sb.append(info.getTitle()).append(",");
				}
			}
		}
		if (sb.length() > 0) {
			return sb.append("此地区暂时无货！").toString();
		}else {
			return "有货！";
		}
	}
	
	/**
	 * Wraps each gift in parentheses, puts "；" between them and ends with "【赠完为止！】". For example,
	 * gifts x and y give "(x)；(y)【赠完为止！】", and an empty gift list gives "".
	 */
	public String getAllGiftGoodsInfo() {
		if (SpeechHelper.isEmpty2(giftGoods)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String goodsInfo : giftGoods) {
			if(sb.length() > 0) sb.append("；");
			sb.append("(").append(goodsInfo).append(")");
		}
		return sb.append("【赠完为止！】").toString();
	}
	
	public int getCityId() {
		return cityId;
	}
	public int getCountyId() {
		return countyId;
	}
	public double getExpressMoney() {
		return expressMoney;
	}
	public List<String> getGiftGoods() {
		return giftGoods;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public List<String> getSkuIds() {
		return skuIds;
	}
	public int getTownId() {
		return townId;
	}
	public boolean isPayDelivery() {
		return payDelivery;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}
	public void setExpressMoney(double expressMoney) {
		this.expressMoney = expressMoney;
	}
	public void setGiftGoods(List<String> giftGoods) {
		this.giftGoods = giftGoods;
	}
	public void setPayDelivery(boolean payDelivery) {
		this.payDelivery = payDelivery;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public void setSkuIds(List<String> skuIds) {
		this.skuIds = skuIds;
	}
	public void setTownId(int townId) {
		this.townId = townId;
	}
}
