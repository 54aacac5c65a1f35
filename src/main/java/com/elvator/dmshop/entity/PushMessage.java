/*
 * Holds one push notification record: title and content, a PushTag category, a creation date, a
 * task id, a token, a client message id, a uid, a clazz string and a boolean flag. Every member is
 * a plain getter or setter with no validation. Fields keep whatever the caller or deserializer
 * stored, and the tag stays null until set.
 */
package com.elvator.dmshop.entity;

import java.util.Date;

/**
 * 推送消息
 */
public class PushMessage {

    private int aid;
    private Date cdate;
    private String clazz;
    /**
     * Stored as a long, unlike the int ids beside it.
     */
    private long clientmessageId;
    private String content;
    private int id;
    /**
     * Category of the message; PushTag.getDescription supplies its label.
     */
    private PushTag tag;
    private String taskId;
    private String title;
    private int uid;
    private String umToken;
    private boolean vs;

    public int getAid() {
        return aid;
    }

    public Date getCdate() {
        return cdate;
    }

    public String getClazz() {
        return clazz;
    }

    public long getClientmessageId() {
        return clientmessageId;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public PushTag getTag() {
        return tag;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public String getUmToken() {
        return umToken;
    }

    public boolean isVs() {
        return vs;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setClientmessageId(long clientmessageId) {
        this.clientmessageId = clientmessageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(PushTag tag) {
        this.tag = tag;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }
}
