/*
 * Holds one evaluation of a commodity, with the user who posted it and an optional nested reply,
 * and builds display strings from them. getItem puts the poster's nickname in front of the
 * content. getDescription1 labels the creation date. getDescription2 renders the reply's content
 * and date. Dates are formatted through CommonUtils.format, and a null result from it drops the
 * date text.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

import java.util.Date;

public class CommodityEvaluate {
	private int id;

	private int eid;

	private int cid;

	private String content;

	private Date cdate;

	private boolean vs;

	private User postUser;
	
	/**
	 * A reply is itself an evaluation. Only its content and cdate are read here, by
	 * getDescription2.
	 */
	private CommodityEvaluate reply;
	public Date getCdate() {
		return cdate;
	}
	
	public int getCid() {
		return cid;
	}
	
	public String getContent() {
		return content;
	}

	/**
	 * Returns an empty string instead of null when there is no date or the formatter gives null,
	 * so callers can concatenate the result directly.
	 */
	public String getDescription1() {
		if (cdate == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String dtsj = CommonUtils.format(cdate);
		if(dtsj == null){
			return "";
		}
		sb.append("评价时间：").append(dtsj);
		return sb.toString();
	}
	
	public String getDescription2() {
		// An absent reply and a reply whose content fails the emptiness check both give an empty
		// string, so no reply label appears.
		if(reply == null || SpeechHelper.isEmpty2(reply.getContent())){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("店家回复：");
		sb.append(reply.getContent());
		Date date = reply.getCdate();
		// The reply's date is optional. Without it, or when formatting fails, the text ends after
		// the reply content with no trailing comma.
		if(date != null){
			String dtsj = CommonUtils.format(date);
			if(dtsj != null){
				sb.append(",");
				sb.append("评价时间：");
				sb.append(dtsj);
			}
		}
		return sb.toString();
	}
	
	public int getEid() {
		return eid;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * A null content gives a fixed placeholder message. Empty content still goes through the
	 * nickname path below.
	 */
	public String getItem() {
		if (content == null) {
			return "此用户没有评价内容！";
		}
		StringBuffer sb = new StringBuffer();
		// The nickname prefix is added only for a non-blank nickname. For example, nickname "Li"
		// and content "good" give "Li说：good", and no poster gives just "good".
		if (postUser != null && !CommonUtils.isBlank(postUser.getNickname())) {
			sb.append(postUser.getNickname()).append("说：");
		}
		sb.append(content);
		return sb.toString();
	}
	
	public User getPostUser() {
		return postUser;
	}

	public CommodityEvaluate getReply() {
		return reply;
	}

	public boolean isVs() {
		return vs;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setPostUser(User postUser) {
		this.postUser = postUser;
	}

	public void setReply(CommodityEvaluate reply) {
		this.reply = reply;
	}

	public void setVs(boolean vs) {
		this.vs = vs;
	}
}
