/*
 * One entry of a delivery trace, holding its time, description and operating node as plain text.
 */
package com.elvator.dmshop.entity.jd;

public class JDOrderTrack {

	private String content;//配送轨迹描述
	private String msgTime;//时间: yyyy-MM-dd HH:mm:ss 
	private String operator;//操作节点
	
	/**
	 * The arguments come in the order time, content, operator, which differs from the field order;
	 * with no no-argument constructor declared, this is the only way to build one.
	 */
	public JDOrderTrack(String msgTime, String content, String operator) {
		super();
		this.msgTime = msgTime;
		this.content = content;
		this.operator = operator;
	}
	public String getContent() {
		return content;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public String getOperator() {
		return operator;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
}
