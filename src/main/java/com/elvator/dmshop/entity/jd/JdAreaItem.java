package com.elvator.dmshop.entity.jd;

/**
 * A JD area (province, city, county or town) with its JD code.
 */
public class JdAreaItem {

	private String name;
	private int code;

	public JdAreaItem(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	/** Hong Kong, Macau, Taiwan and the Diaoyu Islands, where JD does not deliver after-sale. */
	public boolean isSpecialRegion() {
		return name != null && (name.contains("港澳") || name.contains("香港") || name.contains("澳门")
				|| name.contains("台湾") || name.contains("钓鱼岛"));
	}
}
