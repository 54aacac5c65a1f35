/*
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for these
 * pre-purchase freight values.
 */
package com.elvator.dmshop.entity;

import lombok.Data;

@Data
public class InfoBeforeBuy {

    /**
     * 用户运费券抵扣金额
     */
    private double fareCouponMoney;

    /**
     * 是否支持运费券
     */
    private String supportCoupon;

    /**
     * 当前免邮信息
     */
    private double freightFreeMoney;
}
