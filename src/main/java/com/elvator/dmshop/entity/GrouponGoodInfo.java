/*
 * Carries one good within a group-buy or gift, with its price, quantity and type, and formats
 * short display lines for it.
 */
package com.elvator.dmshop.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class GrouponGoodInfo {
    private int good_id;
    private int num;
    private String title;
    private String description;
    private CommodityEtalonRepertory commodityEtalonRepertory;
    private double price;
    private double purchasingPrice;
    private int type;

    public String getDescription2Desc() {
        return "价格：" + price + "元" + ",现参与零元购即有机会免费领取！";
    }

    public String getDescriptionDesc() {
        // Requires commodityEtalonRepertory to be set. Its base description sits between the title
        // and the quantity.
        return title + "-" + commodityEtalonRepertory.getBaseDesc() + num + "件";
    }
}
