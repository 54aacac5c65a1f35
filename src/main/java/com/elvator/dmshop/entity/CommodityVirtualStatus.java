/*
 * Two sale states for a virtual commodity, not listed and on sale, each with a fixed Chinese
 * label.
 */
package com.elvator.dmshop.entity;

/**
 * 虚拟商品状态
 *
 */
public enum CommodityVirtualStatus {
    NOTPUTAWAY("未上架"),
    MARKET("销售中");
    
    private final String description;
    
    CommodityVirtualStatus(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
