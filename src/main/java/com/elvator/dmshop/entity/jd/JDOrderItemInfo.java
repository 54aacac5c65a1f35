/*
 * Holds one order's summary as reported by the remote order system: totals with and without tax,
 * freight, several state codes, the parent order number and a list of line items. Every member is
 * a plain field with a getter and setter, so nothing is derived or checked here. The nested
 * SkuBean carries each item's quantity, unit prices and tax for the same order.
 */
package com.elvator.dmshop.entity.jd;

import java.util.List;

public class JDOrderItemInfo {

	/**
	 * Freight is kept twice: as text here and as an int in freight, and the two are set
	 * independently.
	 */
	private String baseFreight;//金额 运费
	public String getBaseFreight() {
		return baseFreight;
	}
	/**
	 * Returns an int, so this copy of the freight holds whole numbers only; baseFreight is the
	 * text form.
	 */
	public int getFreight() {
		return freight;
	}
	public long getJdOrderId() {
		return jdOrderId;
	}
	public int getJdOrderState() {
		return jdOrderState;
	}
	public double getOrderNakedPrice() {
		return orderNakedPrice;
	}
	public double getOrderPrice() {
		return orderPrice;
	}
	public int getOrderState() {
		return orderState;
	}
	public double getOrderTaxPrice() {
		return orderTaxPrice;
	}
	public int getPOrder() {
		return pOrder;
	}
	/**
	 * Returns the stored list itself, so callers that modify it modify this order; it is null
	 * until setSku is called.
	 */
	public List<SkuBean> getSku() {
		return sku;
	}
	public int getState() {
		return state;
	}
	public int getSubmitState() {
		return submitState;
	}
	public int getType() {
		return type;
	}
	public void setBaseFreight(String baseFreight) {
		this.baseFreight = baseFreight;
	}
	public void setFreight(int freight) {
		this.freight = freight;
	}
	public void setJdOrderId(long jdOrderId) {
		this.jdOrderId = jdOrderId;
	}
	public void setJdOrderState(int jdOrderState) {
		this.jdOrderState = jdOrderState;
	}
	public void setOrderNakedPrice(double orderNakedPrice) {
		this.orderNakedPrice = orderNakedPrice;
	}
	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public void setOrderTaxPrice(double orderTaxPrice) {
		this.orderTaxPrice = orderTaxPrice;
	}
	public void setPOrder(int pOrder) {
		this.pOrder = pOrder;
	}
	/**
	 * Stores the caller's list reference as is, with no copy.
	 */
	public void setSku(List<SkuBean> sku) {
		this.sku = sku;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSubmitState(int submitState) {
		this.submitState = submitState;
	}
	public void setType(int type) {
		this.type = type;
	}
	private int freight;//运费
	private long jdOrderId;//京东订单编号
	private int jdOrderState;//京东历史级订单状态
	private double orderNakedPrice;//订单无税总金额
	private double orderPrice;//金额 订单金额
	private int orderState;//订单状态-新建
	private double orderTaxPrice;//订单含税总金额
	/**
	 * Primitive int, so an order with no parent reads as 0 rather than null.
	 */
	private int pOrder;//上级订单编号
	private List<SkuBean> sku;//交易子单概要信息
	private int state;//订单开票状态 1可以开票 0 不可开票。
	private int submitState;//确认订单（预占）-订单打标
	private int type;//订单类型

	/**
	 * Static nested class, so an item can be created without an enclosing JDOrderItemInfo
	 * instance.
	 */
	public static class SkuBean {
		
		private int category;//品类
		public int getCategory() {
			return category;
		}
		public double getNakedPrice() {
			return nakedPrice;
		}
		public String getName() {
			return name;
		}
		public int getNum() {
			return num;
		}
		public int getOid() {
			return oid;
		}
		public double getPrice() {
			return price;
		}
		public int getSkuId() {
			return skuId;
		}
		public int getTax() {
			return tax;
		}
		public double getTaxPrice() {
			return taxPrice;
		}
		public int getType() {
			return type;
		}
		public void setCategory(int category) {
			this.category = category;
		}
		public void setNakedPrice(double nakedPrice) {
			this.nakedPrice = nakedPrice;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public void setOid(int oid) {
			this.oid = oid;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public void setSkuId(int skuId) {
			this.skuId = skuId;
		}
		public void setTax(int tax) {
			this.tax = tax;
		}
		public void setTaxPrice(double taxPrice) {
			this.taxPrice = taxPrice;
		}
		public void setType(int type) {
			this.type = type;
		}
		private double nakedPrice;//无税单价
		private String name;//商品名称。
		private int num;//商品数量
		/**
		 * Primitive int, so when the field is absent, as for virtual goods, it reads as 0.
		 */
		private int oid;//第三方的订单单号 ,备注：虚拟商品出参中无此字段，可根据业务单号字段查询京东订单号
		private double price;//商品单价
		private int skuId;//京东商品编号
		private int tax;//增值税
		private double taxPrice;//含税单价 
		/**
		 * Separate from the outer order's type field; the two are not kept in step.
		 */
		private int type;//订单类型
	}
}
