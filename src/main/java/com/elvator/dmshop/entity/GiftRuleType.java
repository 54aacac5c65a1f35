/*
 * Lists the rule kinds that decide when a gift is given, each with a display description.
 */
package com.elvator.dmshop.entity;

public enum GiftRuleType {
    SPECIFIC_COMMODITY("指定某种商品"), FULL_DELIVERY("满多少金额赠送"), OVER_TYPE("同时满足以上两情况");

    String description;

    GiftRuleType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
