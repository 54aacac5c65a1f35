/*
 * Announcement categories, each with a fixed Chinese label returned by getDescription.
 */
package com.elvator.dmshop.entity;

public enum ProclamationType {

    NOTICE("商品活动"),
    NEW("新品推送"),
    OTHER("商城其它");

    private final String description;

    ProclamationType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
