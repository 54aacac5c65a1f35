/*
 * Categories of push messages, from system notices to purchase-campaign notices, each with a fixed
 * Chinese label returned by getDescription.
 */
package com.elvator.dmshop.entity;

public enum  PushTag {
    SYSTEM("系统消息"),
    TAKE("发货通知"),
    RAFFLE("一元购通知"),
    CHOP("砍价购通知"),
    NEW("新品推送"),
    ROB("幸运抢通知"),
    GROUPON("开团通知"),
    ZEROPURCHASE("零元购通知");

    private final String description;

    PushTag(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
