/*
 * Holds a return-method code and name, and maps the code to a fixed explanation for display.
 */
package com.elvator.dmshop.entity.jd;

public class JDReturnComp {
	
	private String code;//退件类型，例如：“4”：由京东快递上门取件，申请成功之后退款时需要扣除一定的快递费用 ；“40”：由您自行发货到指定的售后地址，当申请成功后会有售后人员与您取得联系，请保持电话畅通哦！
	public String getCode() {
		return code;
	}
	/**
	 * Compares via "4".equals(code), so a null code returns "" instead of throwing; any code other
	 * than "4" or "40" also gives "".
	 */
	public String getDescription() {
		if("4".equals(code)) {
			return "由京东快递上门取件，申请成功之后退款需要扣除一定的快递费用！";
		} else if("40".equals(code)) {
			return "由您自行发货到指定的售后地址，当申请成功后会有售后人员与您取得联系，请保持电话畅通哦！";
		} else {
			return "";
		}
	}
	public String getName() {
		return name;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	private String name;//退件类型名称，例如：“4”：由京东快递上门取件，申请成功之后退款时需要扣除一定的快递费用 ；“40”：由您自行发货到指定的售后地址，当申请成功后会有售后人员与您取得联系，请保持电话畅通哦！

}
