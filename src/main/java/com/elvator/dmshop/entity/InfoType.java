/*
 * Each constant keeps its label in a final field set by the constructor. The semicolon after the
 * trailing comma ends the constant list, so new sources are added above it.
 */
package com.elvator.dmshop.entity;

/**
 * 在这里，信息的分类主要基于四个来源
 * 1、 商城的服务公告 
 * 2、 用户协议
 * 3、 京东申请售后的服务公告
 * 4、 售后处理流程
 */
public enum InfoType {
	ANNOUNCEMENT("商城服务公告"),
	USEINFO("用户协议"),
	JDAFTERSALEHELP("京东申请售后服务公告"),
	AFTERSALEINFO("售后处理流程"),
	;
	private final String description;
	
	InfoType(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
}
