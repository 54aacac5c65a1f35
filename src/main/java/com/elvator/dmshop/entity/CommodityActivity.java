/*
 * Builds two display lines for an activity commodity from inherited fields; the RAFFLE type shows
 * the per-entry price and how many entries remain.
 */
package com.elvator.dmshop.entity;

public class CommodityActivity extends CommodityMain{
	// 参与人次
	@Override
	public String getDescription2() {
		if(getType()==CommodityType.RAFFLE){
			// The remaining count is repertory minus entries so far, e.g. 100 and 30 give 70.
			return "已参与人次："+getDataAlready()+"人次，"+" 还差" + (getDataRepertory() - getDataAlready())+"人次参与";
		}else{
			return "已参与人次："+getDataAlready()+"人次";
		}
	}

	public String getDescription1() {
		if(getType()==CommodityType.RAFFLE){
			return "价格：" + getMoney()+"元，" +" "+getEveryMoney()+"元参与";
		}else{
		    return "价格：" + getMoney()+"元，" +" 最低价：" + getMinimumMoney();
		}
	}
}
