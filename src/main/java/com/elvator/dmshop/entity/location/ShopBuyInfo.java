/*
 * Collects the values of a shop checkout form and turns them into one summary text. Callers fill
 * it through a constructor and the setters; getAllInfo then writes one section for each piece that
 * is present: agent phone, chosen agent, delivery fee, gift, coupon text and address.
 */
package com.elvator.dmshop.entity.location;

import com.elvator.dmshop.entity.Agent;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.support.SpeechHelper;

/**
 * 商城购物信息
 * 用于封装商城购物提交表单字段
 *
 */
public class ShopBuyInfo {

	private String agentMobile;//代理人手机号
	private Agent agentUser;//代理人user对象
	private String couponMoney;//使用邮费券信息（券名称、使用券数量、券使用邮费信息）
	/**
	 * A boxed Double, so null means no fee was given, which getAllInfo treats differently from 0
	 * (free shipping).
	 */
	private Double jdExpressMoney;//本次京东购物快递费用
	private String jdGiftInfo;//京东购物赠品
	/**
	 * A boxed Boolean that stays null until it is set.
	 */
	private Boolean jdDeivery;//本次购物用户需要配送地址信息。
	private String purchasecommoditys;//购买商品串数据。
	private String remark;//留言
	private String remarkfile;//留言文件。
	private Integer selectCouponId;//选择本次使用的邮费券id
	private UserAddress userAddress;//选择用于邮寄的邮寄地址
	/**
	 * Primitive boolean, so it defaults to false; the constructor never sets it.
	 */
	private boolean useFareCoupon;//是否使用邮费券

	public ShopBuyInfo() {}

	/**
	 * Does not set jdExpressMoney, jdGiftInfo, jdDeivery or useFareCoupon; those need their
	 * setters.
	 */
	public ShopBuyInfo(String couponMoney, String purchasecommoditys,
			UserAddress userAddress, String remark, String remarkfile,
			String agentMobile, Agent agentUser,Integer selectCouponId) {
		super();
		this.couponMoney = couponMoney;
		this.purchasecommoditys = purchasecommoditys;
		this.userAddress = userAddress;
		this.remark = remark;
		this.remarkfile = remarkfile;
		this.agentMobile = agentMobile;
		this.agentUser = agentUser;
		this.selectCouponId = selectCouponId;
	}

	public String getAgentMobile() {
		return agentMobile;
	}

	public Agent getAgentUser() {
		return agentUser;
	}

	/**
	 * Appends sections in a fixed order, each only when its value is present, so with nothing set
	 * the result is "".
	 */
	public String getAllInfo() {
		StringBuffer sb = new StringBuffer();
		if(this.agentMobile != null) {
			sb.append("您代理的用户手机号为：");
			sb.append(this.agentMobile);
			sb.append(".\n");
		}
		if(this.agentUser != null) {
			sb.append("本次选择的代理人为：");
			sb.append(this.agentUser.getItem());
			sb.append(".\n");
		}
		if(this.jdExpressMoney != null) {
			sb.append("本次京东购物总快递费用：");
			// Unboxes the Double and compares it with 0, e.g. 0.0 gives "包邮!.\n" and 12.5 gives
			// "12.5元！.\n", since the next line always adds ".\n".
			sb.append(jdExpressMoney == 0 ? "包邮!" : jdExpressMoney + "元！");
			sb.append(".\n");
		}
		// The gift line is skipped whenever SpeechHelper.isEmpty2 reports the text as empty.
		if(!SpeechHelper.isEmpty2(this.jdGiftInfo)) {
			sb.append("本次京东购物赠品：");
			sb.append(jdGiftInfo);
			sb.append("\n");
		}
		if(!SpeechHelper.isEmpty2(this.couponMoney)) {
			// The coupon text is added as is, with no label or trailing newline.
			sb.append(couponMoney);
		}
		// The address block starts with its own "\n", so it begins on a new line after the coupon
		// text, which has none.
		if(userAddress != null) {
			sb.append("\n");
			sb.append(this.userAddress.getAllInfo());
		}
		return sb.toString();
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public Boolean getJdDeivery() {
		return jdDeivery;
	}

	public Double getJdExpressMoney() {
		return jdExpressMoney;
	}

	public String getJdGiftInfo() {
		return jdGiftInfo;
	}

	public String getPurchasecommoditys() {
		return purchasecommoditys;
	}

	public String getRemark() {
		return remark;
	}

	public String getRemarkfile() {
		return remarkfile;
	}

	public Integer getSelectCouponId() {
		return selectCouponId;
	}

	public UserAddress getUserAddress() {
		return userAddress;
	}

	public boolean isUseFareCoupon() {
		return useFareCoupon;
	}

	public void setAgentMobile(String agentMobile) {
		this.agentMobile = agentMobile;
	}

	public void setAgentUser(Agent agentUser) {
		this.agentUser = agentUser;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public void setJdDeivery(Boolean jdDeivery) {
		this.jdDeivery = jdDeivery;
	}

	public void setJdExpressMoney(Double jdExpressMoney) {
		this.jdExpressMoney = jdExpressMoney;
	}

	public void setJdGiftInfo(String jdGiftInfo) {
		this.jdGiftInfo = jdGiftInfo;
	}

	public void setPurchasecommoditys(String purchasecommoditys) {
		this.purchasecommoditys = purchasecommoditys;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemarkfile(String remarkfile) {
		this.remarkfile = remarkfile;
	}

	public void setSelectCouponId(Integer selectCouponId) {
		this.selectCouponId = selectCouponId;
	}

	public void setUseFareCoupon(boolean useFareCoupon) {
		this.useFareCoupon = useFareCoupon;
	}

	public void setUserAddress(UserAddress userAddress) {
		this.userAddress = userAddress;
	}

}
