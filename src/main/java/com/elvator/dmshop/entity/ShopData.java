/*
 * Carries one push item made of aid, push tag, user id and content, with plain getters and
 * setters.
 */
package com.elvator.dmshop.entity;

public class ShopData {
	private int aid;
	private int uid; //用户id
	private PushTag tag; //推送标签
	private String content;
	
	/**
	 * Only aid and tag are set here; uid stays 0 and content stays null until their setters are
	 * called.
	 */
	public ShopData(int aid, PushTag tag)
	{
		this.aid = aid;
		this.tag = tag;
	}

	public int getAid() {
		return aid;
	}

	public String getContent() {
		return content;
	}

	public PushTag getTag() {
		return tag;
	}

	public int getUid() {
		return uid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTag(PushTag tag) {
		this.tag = tag;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	
}
