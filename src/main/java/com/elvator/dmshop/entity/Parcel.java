/*
 * Holds one parcel's shipping record and derives display text from it. The orders in the parcel
 * are kept as JSON text in commodityOrders. getCommodityOrdersList parses that text with fastjson,
 * and getItem builds a summary from the parsed list, so every call parses the text again.
 * getDescription assembles the courier, tracking number and last update time. isUpdate uses
 * lastUpdateTime to decide whether the tracking data is more than two hours old, and the other
 * members are plain accessors with no checks.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 包裹
 */
public class Parcel {

    private int commodityOrderItemsId;
    /**
     * JSON array text of CommodityOrder objects; this class reads it only through
     * getCommodityOrdersList.
     */
    private String commodityOrders;
    private String express;
    private String expressCode;
    private String expressContent;
    private String expressId;
    private int id;
    private Date lastUpdateTime;
    private int[] orderIds;
    private String phone;
    private int uid;

    public int getCommodityOrderItemsId() {
        return commodityOrderItemsId;
    }

    public String getCommodityOrders() {
        return commodityOrders;
    }

    /**
     * Drops null entries and returns an empty list when the JSON yields nothing. It returns null
     * only when parsing throws JSONException, so callers must check for null as well as for
     * an empty list.
     */
    public List<CommodityOrder> getCommodityOrdersList() {
        try {
            List<CommodityOrder> commodityOrders = JSON.parseArray(this.commodityOrders, CommodityOrder.class);
            List<CommodityOrder> list = new ArrayList<>();
            if (commodityOrders != null && commodityOrders.size() > 0) {
                for (CommodityOrder commodityOrder : commodityOrders) {
                    if (commodityOrder != null) {
                        list.add(commodityOrder);
                    }
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getDescription() {
        // Each segment is added only when its field is non-null, in the order courier, tracking
        // number, update time. The first two segments each end with a comma, so express "A",
        // expressId "1" and no time give "A快递,单号：1,".
        StringBuffer stringBuffer = new StringBuffer();
        if (this.express != null) {
            stringBuffer.append(this.express).append("快递").append(",");
        }

        if (this.expressId != null) {
            stringBuffer.append("单号：").append(this.expressId).append(",");
        }

        if (this.lastUpdateTime != null) {
            stringBuffer.append("最后一次更新时间：")
                    .append(CommonUtils.format(this.lastUpdateTime));
        }

        return stringBuffer.toString() == null ? "" : stringBuffer.toString();
    }

    public String getExpress() {
        return express;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressContent() {
        return expressContent;
    }

    public String getExpressId() {
        return expressId;
    }

    public int getId() {
        return id;
    }

    /**
     * Summarises the parcel as the first order's commodity item plus the order count: three orders
     * whose first commodity item is "X" give "X，共3件商品". It returns an empty string when parsing
     * fails, when the list is empty, or when the first order has no commodity. list.get(0) is
     * never null here because parsing drops null entries.
     */
    public String getItem() {
        List<CommodityOrder> list = this.getCommodityOrdersList();
        if (list == null || list.size() == 0) {
            return "";
        }

        CommodityMain commodityMain = list.get(0).getCommodity();
        if (commodityMain != null) {
            return commodityMain.getItem() + "，共" + list.size() + "件商品";
        }

        return "";
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int[] getOrderIds() {
        return orderIds;
    }

    public String getPhone() {
        return phone;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Reports whether the tracking data is stale. It returns true when no update time is recorded,
     * and otherwise only once more than two hours have passed. For a last update at 10:00, a call
     * at 12:01 returns true and one at 11:59 returns false; exactly two hours later it returns
     * false because the comparison is strict.
     */
    public boolean isUpdate() {
        if (getLastUpdateTime() == null) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getLastUpdateTime());
        calendar.add(Calendar.HOUR, 2);
        return new Date().getTime() > calendar.getTimeInMillis();
    }

    public void setCommodityOrderItemsId(int commodityOrderItemsId) {
        this.commodityOrderItemsId = commodityOrderItemsId;
    }

    public void setCommodityOrders(String commodityOrders) {
        this.commodityOrders = commodityOrders;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressContent(String expressContent) {
        this.expressContent = expressContent;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrderIds(int[] orderIds) {
        this.orderIds = orderIds;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
