/*
 * Wraps a commodity chosen for purchase with its quantity, prices, points, chosen specifications,
 * gifts and coupon. getRealMoney resolves the price and picks the VIP price only when it is a real
 * discount. The postage text and hasExpress both read the attached Commodity's exemptionPostage.
 * Specifications arrive as JSON strings and are parsed again on each getEtalonsInfo call.
 */
package com.elvator.dmshop.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 购买商品信息 包装商品信息
 */
public class PurchaseCommodity {

    private int cid;
    private Commodity commodity;
    private double money;
    private double vipMoney;//VIP价格
    private int needPoints;
    private int points;
    private int quantity;
    private List<GiftCommoditySimpleEntity> gifts; // 赠品
    private double deduct;

    /**
     * The coupon id and the coupon object are set separately, and no setter keeps them in step.
     */
    private int userDiscountCouponId;
    private UserDiscountCoupon userDiscountCoupon;

    /**
     * Each entry is the JSON text of a CommodityEtalon.
     */
    private String etalons[];

    public PurchaseCommodity() {}

    /**
     * Price-only form: cid, quantity and etalons keep their default values.
     */
    public PurchaseCommodity(double money, double vipMoney, int points, double deduct) {
        this.points = points;
        this.money = money;
        this.deduct = deduct;
        this.vipMoney = vipMoney;
    }

    public PurchaseCommodity(int cid, int quantity, double money, double vipMoney, int points, String remark, String[] etalons, double deduct) {
        this.cid = cid;
        this.money = money;
        this.vipMoney = vipMoney;
        this.points = points;
        this.quantity = quantity;
        this.etalons = etalons;
    }

    public int getCid() {
        return cid;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public double getDeduct() {
        return deduct;
    }

    public String[] getEtalons() {
        return etalons;
    }

    /**
     * Parses each entry into a CommodityEtalon and joins the names of those that parse to
     * non-null, separated by commas with no leading comma. Entries naming "红" and "XL" give
     * "红,XL", and a null or empty array gives an empty string.
     */
    public String getEtalonsInfo() {
        if (etalons == null || etalons.length == 0) {
            return "";
        }
        StringBuffer etsb = new StringBuffer();
        for (int i = 0; i < etalons.length; i++) {
            CommodityEtalon etalon = JSON.parseObject(etalons[i],
                    CommodityEtalon.class);
            if (etalon != null) {
                if (etsb.length() > 0) {
                    etsb.append(",");
                }
                etsb.append(etalon.getName());
            }
        }
        return etsb.toString();
    }

    /**
     * Returns "包邮！" when there is no commodity or its postage is exactly 0; otherwise it returns
     * the amount, so 6.0 gives "6.0元！".
     */
    public String getExpressInfo() {
        if (commodity == null || commodity.getExemptionPostage() == 0) {
            return "包邮！";
        }
        return commodity.getExemptionPostage() + "元！";
    }

    public List<GiftCommoditySimpleEntity> getGifts() {
        return gifts;
    }

    public double getMoney() {
        return money;
    }

    public int getNeedPoints() {
        return needPoints;
    }

    public int getPoints() {
        return points;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * VIP buyers get vipMoney only when it lies strictly between 0 and money. With money 100,
     * vipMoney 80 returns 80, while vipMoney 0 or 120 falls back to 100. Non-VIP buyers always get
     * money.
     */
    public double getRealMoney(boolean vip) {
        if (vip) { // VIP 会员
            if (vipMoney > 0 && vipMoney < money) {
                return vipMoney;
            }
        }
        return money;
    }

    public UserDiscountCoupon getUserDiscountCoupon() {
        return userDiscountCoupon;
    }

    public int getUserDiscountCouponId() {
        return userDiscountCouponId;
    }

    public double getVipMoney() {
        return vipMoney;
    }

    /**
     * True only when a commodity is attached and its postage is positive.
     */
    public boolean hasExpress() {
        return commodity != null && commodity.getExemptionPostage() > 0;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public void setEtalons(String[] etalons) {
        this.etalons = etalons;
    }

    public void setGifts(List<GiftCommoditySimpleEntity> gifts) {
        this.gifts = gifts;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNeedPoints(int needPoints) {
        this.needPoints = needPoints;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserDiscountCoupon(UserDiscountCoupon userDiscountCoupon) {
        this.userDiscountCoupon = userDiscountCoupon;
    }

    public void setUserDiscountCouponId(int userDiscountCouponId) {
        this.userDiscountCouponId = userDiscountCouponId;
    }

    public void setVipMoney(double vipMoney) {
        this.vipMoney = vipMoney;
    }

}
