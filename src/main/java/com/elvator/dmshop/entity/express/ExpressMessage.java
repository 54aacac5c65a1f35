/*
 * Carries a success flag, a code, an EBusinessID, a LogisticCode and a list of Shippers. Fields
 * and setter parameters keep their leading capitals, and the Shippers field has the same name as
 * its element type.
 */
package com.elvator.dmshop.entity.express;

import java.util.List;

public class ExpressMessage {
	private String Code;
	private String EBusinessID;
	private String LogisticCode;
	private List<Shippers> Shippers;
	private boolean Success;

	public String getCode() {
		return Code;
	}

	public String getEBusinessID() {
		return EBusinessID;
	}

	public String getLogisticCode() {
		return LogisticCode;
	}

	public List<Shippers> getShippers() {
		return Shippers;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public void setEBusinessID(String EBusinessID) {
		this.EBusinessID = EBusinessID;
	}

	public void setLogisticCode(String LogisticCode) {
		this.LogisticCode = LogisticCode;
	}

	public void setShippers(List<Shippers> Shippers) {
		this.Shippers = Shippers;
	}

	public void setSuccess(boolean Success) {
		this.Success = Success;
	}
}
