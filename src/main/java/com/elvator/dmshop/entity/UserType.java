/*
 * Enum of user roles, each paired with a Chinese display label that getDescription returns.
 */
package com.elvator.dmshop.entity;

public enum UserType {
    USER("用户"),
    AGENCY("代理"),
    SHOP("店主"),
    COMMODITY("商品管理员"),
    ADMIN("管理员"),
    SUPER("超管"),
    ;

    private final String description;

    UserType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
