/*
 * Level thresholds by experience, declared in ascending limit order so each ordinal equals the
 * level number. Both lookups by experience scan values() in that order.
 */
package com.elvator.dmshop.entity;

public enum Level {
    
	Lv0("", 0),
	Lv1("弟子",0),Lv2("弟子", 101),Lv3("新秀", 501),Lv4("新秀",1001),Lv5("少侠",2501),
	Lv6("少侠", 5001),Lv7("大侠", 8001),Lv8("大侠", 12001),Lv9("豪侠", 60001),
	Lv10("豪侠", 120001),Lv11("高人", 600001),Lv12("高人", 1200001),Lv13("宗师", 6000001),
	Lv14("宗师", 12000001),Lv15("掌门", 60000001),Lv16("掌门", 120000001),Lv17("盟主", 600000001),
	Lv18("无敌", 1200000001);


	private final String description;
	private final int limit;
	
	Level(String description,int limit) {
		this.limit = limit;
		this.description = description;
	}
	
	/**
	 * Keeps the last level whose limit is strictly below exp. For exp 101, the scan stops at Lv2
	 * (101 >= 101) and returns 1, while 102 gives 2. exp 0 breaks at once and returns Lv1, which
	 * is 1.
	 */
	public static int getLevelFromExp(int exp) {
		Level level = Lv1;
		for(Level l : values()) {
			if(l.getLimit() >= exp) break;
			level = l;
		}
		return level.ordinal();
	}
	
	/**
	 * Values above 18 clamp to Lv18's limit. A negative level matches nothing and returns 0.
	 */
	public static int getLimitByLevel(int level) {
		if(level > Lv18.ordinal()) return Lv18.getLimit();
		for(Level l : values()) {
			if(l.ordinal() == level) {
				return l.getLimit();
			}
		}
		return 0;
	}

	/**
	 * Uses the same scan as getLevelFromExp, so title and level stay consistent, and the two must
	 * be changed together.
	 */
	public static String getTitleFromExp(int exp) {
		Level level = Lv1;
		for(Level l : values()) {
			if(l.getLimit() >= exp) break;
			level = l;
		}
		return level.getDescription();
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getLimit() {
		return limit;
	}
}
