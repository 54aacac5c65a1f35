/*
 * Holds one shop order: buyer, delivery address, amounts, payment, delivery and settlement data,
 * plus its list of CommodityOrder lines and parcels. Lombok generates the plain accessors, and the
 * hand-written getters build display values from those fields. The address, express and item
 * strings are built from the stored fields. The shop address and item summary come from the first
 * entry of commodityOrders, and a JSON id list comes from orderIds.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.alibaba.fastjson.JSON;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Setter
@Getter
public class CommodityOrderItems{
	private int id;
	private String title;
	private int uid;
	private String nickname;
	private double deduct;//抵扣卷
	private double money;//实际付款金额
	private int points;
	private double rawmoney;//价值总金额（不剃掉抵扣卷和积分的钞票）
	private String name;
	private String tel;
	private String mobile;
	private int provinceId;
	private int cityId;
	private int countyId;
	private int townId;
	private String particula;
	/**
	 * isNeedDelete reads this field, not orderStatus, even though both have the same type.
	 */
	private CommodityOrderItemsStatus status;
	private double paydeliveryMoney;
	
	private int referrer;
	private double referrerMoney;
	private CommodityType cType;
	private int shopId;
	private double exemptionPostage;//最终免邮值
	private PayType payType;
	private CommodityOrderItemsStatus orderStatus;
	private Date cdate;
	private Date lastDate;
	private int shipmentCount;//发货数量
	private String shipmentPayId;//发货微信/支付宝支付订单Id
	private String refundOrderId;
	private String payOrderId;
	private String jdOrderId;//京东订单
	private String jdOrderDetailsInfo;//京东订单详情
	private Date jdOrderLastUpdateTime;//京东订单最后修改时间
	private boolean settle;//是否已经结算
	private String settleType;//结算方式：支付宝、微信
	private String settleAlipayAccount;//结算支付宝账号
	private String settleName;
	private int commodityCount;//子订单数量
	private int takeCount;//已收货订单项数量
	
	private String payOrderStr;

	/**
	 * Read by getShopAddress and getItem, which both use only the first entry for their details.
	 */
	private List<CommodityOrder> commodityOrders;
	private List<Parcel> parcels;
	
	private String body;
	private String express;
	private String expressId;
	private String expressCode;

	private String city;// 下订单地址
	private String province;
	private String town;
	private String county;

	private String remarkFile;//留言语音文件名
	private boolean paydelivery;
	private int agencyId;
	private String remark;
	
	private String adminlistname;
	
	/**
	 * Serialised by getAllOrderIdsList; nothing else here reads it.
	 */
	private int[] orderIds;
	
	private boolean vs; // 是否虚拟商品订单
	private double commissionMoney; //佣金
	private boolean aftersale;//是否处于售后阶段
	private double applyRefundMoney;//申请退款金额
	private boolean close;//关闭状态
	private boolean pay; //已支付
	private boolean take; //已收获
	private boolean verify; //是否已结账
	private boolean discountCouponAccount;//是否在折扣券中计算
	private UserDiscountCoupon userDiscountCoupon;

	private boolean refund; //退款中
	private boolean pointsAccount;//是否在返点中计算
	
	/**
	 * Written by hand with a lowercase c, so Lombok skips its own getter and setter for cType,
	 * because a method with the same name, ignoring case, already exists.
	 */
	public CommodityType getcType() {
		return cType;
	}

	public void setcType(CommodityType cType) {
		this.cType = cType;
	}

	/**
	 * Returns null rather than "[]" for a null or empty array; otherwise it boxes each id and lets
	 * fastjson serialise the list, e.g. {3, 7} gives "[3,7]".
	 */
	public String getAllOrderIdsList() {
		if (orderIds == null || orderIds.length == 0) {
			return null;
		}
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < orderIds.length; ++i) {
			list.add(orderIds[i]);
		}
		return JSON.toJSONString(list);
	}

	/**
	 * Joins the parts with no separator, in order province, city, county, town, particula, and
	 * skips any that SpeechHelper.isEmpty2 reports as empty; if all are empty the result is "".
	 */
	public String getAddressInfo(){
		StringBuilder sb = new StringBuilder();
		if(!SpeechHelper.isEmpty2(province))
			sb.append(province);
		if(!SpeechHelper.isEmpty2(city))
			sb.append(city);
		if(!SpeechHelper.isEmpty2(county))
			sb.append(county);
		if(!SpeechHelper.isEmpty2(town))
			sb.append(town);
		if(!SpeechHelper.isEmpty2(particula))
			sb.append(particula);
		return sb.toString();
	}
	/**
	 * A null status matches none of the four constants, so it gives false.
	 */
	public boolean isNeedDelete() {
		return (status == CommodityOrderItemsStatus.NONPAYMENT ||
				status == CommodityOrderItemsStatus.CLOSE ||
				status == CommodityOrderItemsStatus.FULFILL ||
				status == CommodityOrderItemsStatus.REFUNDED);
	}

	/**
	 * Returns null when there are no lines or when the first line has no commodity or shop.
	 */
	public String getShopAddress() {
		if (commodityOrders == null || commodityOrders.size() <= 0) {
			return null;
		}
		CommodityOrder commodityOrder = commodityOrders.get(0);
		if (commodityOrder.getCommodity() == null || commodityOrder.getCommodity().getShop() == null) {
			return null;
		}
		return commodityOrder.getCommodity().getShop().getAddressAllInfo();
	}
	
	/**
	 * With express "X" and expressId null the result is the formatted cdate followed by "，X"; the
	 * tracking number is only appended when express is also set.
	 */
	public String getExpDescription(){
		StringBuffer sb=new StringBuffer();
		sb.append(CommonUtils.formatDate(this.cdate));
		if(this.express!=null){
			sb.append("，");
			sb.append(this.express);
			if(this.expressId!=null){
				sb.append("，快递单号：");
				sb.append(this.expressId);
			}
		}
		else
			sb.append("，暂无快递信息！");
		return sb.toString();
	}

	/**
	 * With three lines the result is the first line's item text followed by "共3件商品"; a single line
	 * returns its text unchanged.
	 */
	public String getItem() {
		if (commodityOrders == null || commodityOrders.size() == 0) {
			return "";
		}
		if (commodityOrders.size() == 1) {
			return commodityOrders.get(0).getItem();
		}
		StringBuffer sb = new StringBuffer();
		sb.append(commodityOrders.get(0).getItem());
		sb.append("共");
		sb.append(commodityOrders.size());
		sb.append("件商品");
		return sb.toString();
	}
}
