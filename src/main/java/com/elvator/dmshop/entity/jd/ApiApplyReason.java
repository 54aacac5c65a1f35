/*
 * Holds an apply reason's id and name, and whether a picture must be uploaded. The fields are
 * boxed types, so each can be null when unset, and unboxing such a null throws
 * NullPointerException.
 */
package com.elvator.dmshop.entity.jd;

public class ApiApplyReason {
	private Long applyReasonId;
	private String applyReasonName;
	private Boolean needUploadPic;
	public Long getApplyReasonId() {
		return applyReasonId;
	}
	public String getApplyReasonName() {
		return applyReasonName;
	}
	public Boolean getNeedUploadPic() {
		return needUploadPic;
	}
	public void setApplyReasonId(Long applyReasonId) {
		this.applyReasonId = applyReasonId;
	}
	public void setApplyReasonName(String applyReasonName) {
		this.applyReasonName = applyReasonName;
	}
	public void setNeedUploadPic(Boolean needUploadPic) {
		this.needUploadPic = needUploadPic;
	}
	
}
