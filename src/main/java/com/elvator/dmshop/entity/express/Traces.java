/*
 * One tracking step with an accept time, a station and a remark, plus two helpers that turn them
 * into display text.
 */
package com.elvator.dmshop.entity.express;

public class Traces {
	private String AcceptTime;
	private String AcceptStation;
	private String Remark;

	public Traces() {
	}

	public String getAcceptStation() {
		return AcceptStation;
	}

	public String getAcceptTime() {
		return AcceptTime;
	}

	/**
	 * 描述信息
	 */
	public String getDescription() {
		// Joins the non-null time and remark with a comma: "t" and "r" give "t,r", only one gives
		// just that one, and neither gives "".
		StringBuffer sb = new StringBuffer();
		if (AcceptTime != null) {
			sb.append(AcceptTime);
		}
		if (Remark != null) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Remark);
		}
		if (sb.length() == 0) {
			return "";
		}
		return sb.toString();
	}

	/**
	 * 主要信息
	 */
	public String getItem() {
		// Falls back to fixed placeholder text when no station is set.
		if (AcceptStation == null) {
			return "这里还没有描述信息";
		}
		return AcceptStation;
	}

	public String getRemark() {
		return Remark;
	}

	public void setAcceptStation(String AcceptStation) {
		this.AcceptStation = AcceptStation;
	}

	public void setAcceptTime(String AcceptTime) {
		this.AcceptTime = AcceptTime;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
}
