/*
 * Stores one in-app message for a user: its title, body, optional attachment with expiry, and the
 * read, claimed and forced-prompt flags. getDescription combines these flags with the send and
 * expiry times into a one-line status. getItem supplies the title as the list label.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

import java.util.Date;

public class UserMail {
    private int id;
    private int uid; // 用户id
    private boolean userRead; // 用户阅读
    private int aid; // 附件id
    private int shopId; // 商店id
    private String content;
    private String title;
    private Date cdate; // 创建时间
    private Date edate; // 过期时间
    private String adjunct; // 附件
    private String adjunctInfo; // 附加信息
	private boolean compel; // 是否强提示
	private boolean vs;
    private boolean draw; // 是否领取站内信附件

    public String getAdjunct() {
        return adjunct;
    }

    public String getAdjunctInfo() {
        return adjunctInfo;
    }

    public int getAid() {
        return aid;
    }

    public Date getCdate() {
        return cdate;
    }

    public String getContent() {
        return content;
    }

	/**
	 * Returns "" without a send date. Without an attachment it gives read state and send time.
	 * With one it adds claimed state and, while unclaimed, the attachment's expiry, which needs
	 * edate to be non-null.
	 */
	public String getDescription() {
		if (cdate == null) return "";
		if (SpeechHelper.isEmpty2(adjunct)) {
			return (this.userRead ? "已读" : "未读") + "；发送时间：" + CommonUtils.formatDate(cdate);
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(this.userRead ? "已读" : "未读");
            sb.append(this.draw ? "已领取" : "未领取");
			sb.append("；发送时间：");
			sb.append(CommonUtils.formatDate(cdate));
			if (!this.draw) {
				// Expired only when the current time is strictly past edate. Otherwise the
				// remaining time comes from CommonUtils.formatRemainingTime.
				sb.append(System.currentTimeMillis() - edate.getTime() > 0 ? "；附件已失效" : "；附件还有" + CommonUtils.formatRemainingTime(edate.getTime()) + "失效");
			}
			return sb.toString();
		}
	}

    public Date getEdate() {
        return edate;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getItem() {
        return title;
    }

    public int getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public boolean isCompel() {
        return compel;
    }

    public boolean isDraw() {
        return draw;
    }

    public boolean isUserRead() {
        return userRead;
    }

    public boolean isVs() {
        return vs;
    }

    public void setAdjunct(String adjunct) {
        this.adjunct = adjunct;
    }

    public void setAdjunctInfo(String adjunctInfo) {
        this.adjunctInfo = adjunctInfo;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserRead(boolean userRead) {
        this.userRead = userRead;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }
}
