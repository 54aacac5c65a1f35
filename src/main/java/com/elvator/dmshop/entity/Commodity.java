/*
 * Adds text helpers for product detail screens on top of CommodityMain's fields: a spec name, a
 * postage line and a cash-on-delivery line.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class Commodity extends CommodityMain {
	
	/**
	 * 获取商品A属性的简易文字描述
	 */
	public String getEtalonStr() {
		if(CommonUtils.isAllNotEmpty(new String[]{getEtalonB(),getEtalonC()})
				&& !CommonUtils.isAllNotEmpty(new String[]{getEtalonA()})) {
			try {
				// getEtalonA is parsed as a JSON array of CommodityEtalon. A parse error is
				// printed and the method falls through to null, and so does a list whose size is
				// not 1.
				List<CommodityEtalon> etalonList = JSON.parseArray(getEtalonA(), CommodityEtalon.class);
				if(etalonList != null && etalonList.size() == 1) {
					return etalonList.get(0).getName();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获得邮费描述
	 */
	public String getExpressesDes() {
		// A postage of 0 gives "包邮！", and 8 gives "8元！".
		if(getExemptionPostage() == 0) {
			return "包邮！";
		}
		return getExemptionPostage() + "元！";
	}

	public String getPayDeliveryInfo() {
		if(isPayDelivery()) {
			StringBuffer info = new StringBuffer();
			info.append("支持货到付款");
			// With cash on delivery and a fee of 5, the result is "支持货到付款,需要快递服务费5元".
			if(getPayDeliveryMoney() == 0) {
				info.append(",无额外费用！");
			} else {
				info.append(",需要快递服务费");
				info.append(getPayDeliveryMoney());
				info.append("元");
			}
			return info.toString();
		} else {
			return "不支持货到付款";
		}
	}
}
