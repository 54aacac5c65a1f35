/*
 * Eight order states, each with a Chinese label from getName. The declaration order fixes their
 * ordinal values.
 */
package com.elvator.dmshop.entity;

public enum OrderStatus {
   PAY("待付款"),
   CLOSE("已关闭"),
   SEND("待发货"),
   RECEIVE("待收货"),
   EVALUATE("待评价"),
   REFUND("已退款"),
   COMPLETE("已完成"),
   TO_CLOSE("去关闭");
    private String name;

    private OrderStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
