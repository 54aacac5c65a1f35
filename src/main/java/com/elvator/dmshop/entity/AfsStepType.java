/*
 * Lists the after-sale progress stages, each with a Chinese label read through getDesc.
 */
package com.elvator.dmshop.entity;

/**
 * 售后进度阶段
 *
 */
public enum AfsStepType {

	APPLY("申请阶段"),

	AUDIT("审核阶段"),

	RECEIVED("收货环节"),

	PROCESS("处理环节"),

	CONFIRM("确认环节"),

	COMPLETE("已解决");
	
	private String desc;

	AfsStepType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
