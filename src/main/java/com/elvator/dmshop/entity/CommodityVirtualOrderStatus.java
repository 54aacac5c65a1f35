/*
 * Four order states, unpaid, awaiting delivery, succeeded and closed, each with a fixed Chinese
 * label returned by getDescription.
 */
package com.elvator.dmshop.entity;

/**
 * 虚拟商品订单状态
 *
 */
public enum CommodityVirtualOrderStatus {
    NONPAYMENT("未付款"),
    OVERHANG("待发货"),
    SUCCEED("交易成功"),
    CLOSE("已关闭");
    
    private final String description;
    
    CommodityVirtualOrderStatus(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
