/*
 * Holds one selected commodity with its prices, stock, image, alert flag and chosen
 * specifications. The full constructor reads the activity and flash-sale discounts from a
 * CommodityMain, then derives money and tag from them. getPriviceValue turns these into a price
 * line and can swap in the member price. money and tag are set only at construction: the setters
 * for discounts, lastMoney and money never recompute them, so callers who change prices must keep
 * both in step.
 */
package com.elvator.dmshop.entity;

import android.annotation.SuppressLint;

import com.elvator.support.SpeechHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已选商品信息
 *
 */
public class CommodityRepertorySelect {
    
    private int tag; //优惠标签，0-现价，1-活动价，2-秒杀价，3-会员价
    private double money; //有活动价和秒杀价时的价格
    private double deduct;
    private double lastMoney; //未参与优惠的价格
    private double rawmoney; //原价
    private int points;
    private int surplusCount; //剩余库存 
    private String img;
    private boolean alert;//提醒标记位
    private String alertContent;//提醒文案
    
    @SuppressLint("UseSparseArrays")
	private LinkedHashMap<Integer,CommodityEtalon> commodityEtalons = new LinkedHashMap<>(); //选中的商品规格
    private double activityPrice = 0; //正在优惠的活动价的优惠金额
    private double flashPrice = 0; //正在优惠的秒杀价的优惠金额
    private double vipPrice;
    
    public CommodityRepertorySelect() {}
    
    /**
     * deduct is unboxed into a double, so it must not be null; the specification map is kept by
     * reference, not copied.
     */
    public CommodityRepertorySelect(CommodityMain commodityMain,boolean alert2,String alertContent, String img, int surplusCount, Double deduct,
    		double vipPrice, double rawmoney,double lastMoney,int points,LinkedHashMap<Integer,CommodityEtalon> commodityEtalons) {
        
        this.surplusCount = surplusCount;
        this.commodityEtalons = commodityEtalons;
        this.lastMoney = lastMoney;
        this.rawmoney = rawmoney;
		this.points=points;
		this.deduct=deduct;
        this.img = img;
        this.alert=alert2;
		this.alertContent=alertContent;

        // With no commodityMain both discounts stay 0, so money equals lastMoney and tag is 0.
        if (commodityMain != null) {
			ShopActivityEntity activ1=commodityMain.getShopActivityEntity();//活动优惠
        	// An activity discount counts only while its surplus number is above zero.
        	if(activ1==null||activ1.getSurplusNum()<=0){
        		activityPrice=0.0;
        	}else{
        		activityPrice=activ1.getDiscount();
        	}
        	FlashSaleCommodity flash=commodityMain.getFlashSaleCommodity();//秒杀优惠
        	// A flash discount also needs isRealValid to be true, or it is treated as none.
        	if(flash==null||flash.getSurplusNum()<=0||!flash.isRealValid()){
        		flashPrice=0.0;
        	}else{
        		flashPrice=flash.getDiscount();
        	}
        }
		this.vipPrice=vipPrice;
        // Both discounts must be set before these two calls read them; money and tag use the same
        // comparisons, so they agree.
        money = getRealMoney();  
        tag=getPriceTag();
    }
    
    /**
     * Mirrors getRealMoney to report which discount won. Example: lastMoney 100, activity 10,
     * flash 15 gives 90 against 85, so 2; equal discounts keep 1 because the comparison is strict.
     * Never returns 3, since the member tag exists only inside getPriviceValue.
     */
    private int getPriceTag() {
    	double rawprice = lastMoney;
    	double vprice = rawprice;//获取活动优惠后的价格
        int tp=0;
    	if(activityPrice>0){
        	vprice = rawprice-activityPrice;
        	tp = 1;
        }
    	if(flashPrice>0){
    		double vprice2 = rawprice-flashPrice;
    		if(vprice>vprice2){
    			tp = 2;
    		}
    	}
        return tp;
	}

	/**
	 * Subtracts the larger positive discount from lastMoney and ignores zero or negative ones,
	 * e.g. lastMoney 100, activity 10, flash 5 gives 90.
	 */
	private double getRealMoney() {
        double vprice1 = lastMoney;
        if(activityPrice>0){
        	vprice1 = lastMoney - activityPrice;
        }
        
        if(flashPrice>0){
        	double vprice2 = lastMoney - flashPrice;
        	if(vprice1>vprice2){
        		vprice1 = vprice2;
        	}
        }
        return vprice1;
	}

	/**
	 * Any tag other than 0, 1 or 2 falls through to the member-price label.
	 */
	private String getTagDesc() {
        return tag == 0 ? "现价："
            : tag == 1 ? "活动价："
            : tag == 2 ? "秒杀价："
            : "会员价：";
    }
	
	public double getActivityPrice() { 
		return activityPrice;
	}

	public String getAlertContent() {
    	return alertContent;
    }

	public LinkedHashMap<Integer,CommodityEtalon> getCommodityEtalons() {
	    return commodityEtalons;
	}

	public double getDeduct() {
        return deduct;
    }

	public double getFlashPrice() {
		return flashPrice;
	}

	public String getImg() {
	    return img;
	}
	
	/**
	 * Joins specification names with a full-width comma in map order, e.g. A then B gives "A，B";
	 * null when SpeechHelper.isEmpty2 reports the map empty.
	 */
	public String getItem() {
	    if(SpeechHelper.isEmpty2(commodityEtalons)){
	    	return null;
	    }
	    StringBuffer sb =new StringBuffer();
	    for(Map.Entry<Integer,CommodityEtalon> entry:commodityEtalons.entrySet()){
	    	if(sb.length()>0){
	    		sb.append("，");
	    	}
	    	sb.append(entry.getValue().getName());
	    }
	    return sb.toString();
	}
	
	public double getLastMoney() {
        return lastMoney;
    }

	public double getMoney() {
	    return money;
	}
	
	public int getPoints() { return points;}
	
	/**
	 * Passing u enables the VIP price, which is used only when it is positive and below money.
	 * The VIP tag applies to this call only and does not change tag.
	 */
	public String getPriviceValue(boolean u) {
		double vprice = money;
		String tg = getTagDesc();
		int t = tag;
		if(u&&vipPrice>0&&vipPrice<vprice){//有VIP价格
			vprice = vipPrice;
			t =3;
			tg = "会员价：";
		}
		// An exact double comparison decides whether the original price is shown separately.
		// Example: rawmoney 120, lastMoney 100, money 90, tag 1, u false gives
		// "原价：120.0元；现价：100.0元；活动价：90.0元".
		if(rawmoney == lastMoney){
			if(t == 0){
	    		return lastMoney+"元";
	    	}else{
	    		return "原价："+lastMoney+"元；"+tg+vprice+"元";
	    	}
		}else{
			if(t == 0){
				return "原价："+rawmoney+"元；现价："+lastMoney+"元";
			}else{
	    		// The reduction suffix appears only for the member price and equals lastMoney
	    		// minus it, e.g. 100 and 80 give "，立减20.0元".
	    		return "原价："+rawmoney+"元；现价："+lastMoney+"元；"+tg+vprice+"元"+(t == 3 ?"，立减"+(lastMoney-vprice)+"元":"");
			}
		}
	}    

    public double getRawmoney() {
        return rawmoney;
    }

	public int getSurplusCount() {
	    return surplusCount;
	}

	public double getVipPrice() {
		return vipPrice;
	}

	public boolean isAlert() {
	    return alert;
	}

	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}

	public void setAlert(boolean alert) {
	    this.alert = alert;
	}

	public void setAlertContent(String alertContent) {
    	this.alertContent = alertContent;
    }

	/**
	 * Copies into the existing map instead of replacing it, so a map that the constructor shares
	 * by reference is cleared and refilled too; the argument must not be null.
	 */
	public void setCommodityEtalons(LinkedHashMap<Integer,CommodityEtalon> commodityEtalons) {
	    this.commodityEtalons.clear();
	    this.commodityEtalons.putAll(commodityEtalons);
	}

	public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

	public void setFlashPrice(double flashPrice) {
		this.flashPrice = flashPrice;
	}

	public void setImg(String img) {
	    this.img = img;
	}

	public void setLastMoney(double lastMoney) {
        this.lastMoney = lastMoney;
    }

	/**
	 * Replaces the computed price without touching tag, so the tag label may no longer match this
	 * value.
	 */
	public void setMoney(double money) {
	    this.money = money;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setRawmoney(double rawmoney) {
        this.rawmoney = rawmoney;
    }

	public void setSurplusCount(int surplusCount) {
	    this.surplusCount = surplusCount;
	}

	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}
}
