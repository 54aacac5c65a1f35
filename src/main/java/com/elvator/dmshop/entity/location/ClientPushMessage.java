/*
 * Holds the client-side copy of a received push message: its title, content, tag and receive time,
 * the full PushMessage it came from, and a read flag.
 */
package com.elvator.dmshop.entity.location;

import com.elvator.dmshop.entity.PushMessage;
import com.elvator.dmshop.entity.PushTag;

public class ClientPushMessage {

	private String content;
	/**
	 * The numeric id and the string msgid are separate identifiers, each with its own getter and
	 * setter.
	 */
	private long id;
	/**
	 * With the getter isReaded() and setter setReaded(), the bean property name is "readed", not
	 * "isReaded".
	 */
	private boolean isReaded;
	private String msgid;
	private PushMessage pushmessage;
	/**
	 * The receive time is kept as text and never parsed here.
	 */
	private String recvTime;
	private PushTag tag;
	private String title;

	public String getContent() {
		return content;
	}

	public long getId() {
		return id;
	}

	public String getMsgid() {
		return msgid;
	}

	public PushMessage getPushmessage() {
		return pushmessage;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public PushTag getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setPushmessage(PushMessage pushmessage) {
		this.pushmessage = pushmessage;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public void setRecvTime(String recvTime) {
		this.recvTime = recvTime;
	}

	public void setTag(PushTag tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
