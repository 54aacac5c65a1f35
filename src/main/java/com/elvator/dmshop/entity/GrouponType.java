/*
 * Two rules for when a group buy opens: on headcount alone, or on headcount plus the deadline,
 * each with a display label.
 */
package com.elvator.dmshop.entity;

public enum GrouponType {
	PERSONFULL("人数满即开团"),PERSONANDTIMEFULL("人数满且时间到即开团");
    private String description;
    
    GrouponType(String description) {
        this.description = description;
    }

    public String getDescription() {
    	return description;
    }
}
