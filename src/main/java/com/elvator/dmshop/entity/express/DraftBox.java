/*
 * Holds one draft record: its id, the owning uid, which DraftBoxType kind it is, the draft content
 * text and its cdate, all read and written through plain getters and setters.
 */
package com.elvator.dmshop.entity.express;

public class DraftBox {
	private int id;
	private int uid;
	private DraftBoxType type;
	private String content;
	/**
	 * cdate is kept as a String, so no date format is checked or enforced.
	 */
	private String cdate;
	
	public String getCdate() {
		return cdate;
	}
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public DraftBoxType getType() {
		return type;
	}
	public int getUid() {
		return uid;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(DraftBoxType type) {
		this.type = type;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
