/*
 * Plain data holder for a gift commodity; Lombok generates a getter and setter for each field.
 */
package com.elvator.dmshop.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiftCommoditySimpleEntity {
    private String finalResult;
    private int id;
    private double money;
    private int num;
    private String rule;
    private GiftRuleType ruleType;
    private String title;
}
