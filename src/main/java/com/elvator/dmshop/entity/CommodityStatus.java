/*
 * Lists four sale states of a commodity, each carrying a fixed Chinese label that getDescription
 * returns.
 */
package com.elvator.dmshop.entity;

public enum CommodityStatus {
    NOTPUTAWAY("未上架"),
    MARKET("销售中"),
    INVENTORYINSUFFICIENT("库存不足"),
    SOLDOUT("已下架");
    
    private final String description;
    
    CommodityStatus(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
