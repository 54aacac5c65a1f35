/*
 * Lists the supported payment methods, each with a fixed Chinese label returned by getDescription.
 */
package com.elvator.dmshop.entity;

public enum PayType {

    ALIPAY("支付宝支付"),
    WEIXINPPAY("微信支付"),
    PAYDELIVERY("货到付款"),
    AGENTPAY("代理支付"),
    EXCHANGEPOINT("积分兑换");

    private final String description;
    PayType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
