/*
 * Holds one lowest-level category with the ids of its two parent levels, a source type code and an
 * online flag.
 */
package com.elvator.dmshop.entity.jd;

public class JdSmallCategory {

	private int id; // 小类id
	private String name; // 小类名称
	private int sid1; // 大类id
	private int sid2; // 中类id
	private int type; // 类型 1-京东自营 2-商城 3-苏宁 4-织里 5-珠宝分销
	/**
	 * Primitive boolean, so a category whose flag is never set reads as offline.
	 */
	private boolean vs; // 上线状态 true 上线，false 下线

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSid1() {
		return sid1;
	}

	public int getSid2() {
		return sid2;
	}

	public int getType() {
		return type;
	}

	/**
	 * The "is" prefix makes the bean property name "vs".
	 */
	public boolean isVs() {
		return vs;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSid1(int sid1) {
		this.sid1 = sid1;
	}

	public void setSid2(int sid2) {
		this.sid2 = sid2;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}

}
