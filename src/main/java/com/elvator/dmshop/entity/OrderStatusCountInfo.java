/*
 * Plain holder for one order count: the number of order items in a given CommodityOrderItemsStatus
 * for a user ID, flagged as a JD order and as in after-sale or not. It has only accessors and no
 * logic, so callers fill every field through the setters.
 */
package com.elvator.dmshop.entity;

public class OrderStatusCountInfo {
    private CommodityOrderItemsStatus status;      // 订单状态
    private int count;                             // 统计条数
    private boolean jd;                            // 是否为京东订单
    private boolean applyAfterSale;                // 是否在申请售后阶段
    /**
     * This is an int with no null state, so it reads 0 until setUid is called.
     */
    private int uid;

    public int getCount() {
        return count;
    }

    public CommodityOrderItemsStatus getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public boolean isApplyAfterSale() {
        return applyAfterSale;
    }

    public boolean isJd() {
        return jd;
    }

    public void setApplyAfterSale(boolean applyAfterSale) {
        this.applyAfterSale = applyAfterSale;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setJd(boolean jd) {
        this.jd = jd;
    }

    public void setStatus(CommodityOrderItemsStatus status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
