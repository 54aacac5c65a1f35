/*
 * Order record with one POrderBean and a list of COrderBean entries, each carrying its own
 * jdOrderId, prices, freight and sku lines. The top level holds a type, three state codes, and
 * naked and tax prices. COrderBean repeats those state and price fields per entry and keeps a long
 * named pOrder. SkuBeanX and SkuBean have the same fields but are separate classes, so code that
 * walks both kinds of sku line needs both types. Nothing here computes or checks totals; every
 * value is stored as it is set.
 */
package com.elvator.dmshop.entity.jd;

import java.util.List;

public class JDOrderInfo {
	/**
	 * These int codes default to 0 when never set, so 0 cannot be told apart from an unset value.
	 */
	private int type;
	private int orderState;
	private int jdOrderState;
	private int submitState;
	/**
	 * The naked and tax prices are doubles with no relation enforced between them, and there is no
	 * orderPrice at this level, unlike in the nested beans.
	 */
	private double orderNakedPrice;
	private double orderTaxPrice;
	/**
	 * The accessors are getCOrder and setCOrder, so java.beans introspection sees a property named
	 * "COrder", not "cOrder".
	 */
	private List<COrderBean> cOrder;
	/**
	 * An object here, while COrderBean.pOrder is a long; the two share a name but not a type.
	 */
	private POrderBean pOrder;
	
	public List<COrderBean> getCOrder() {
		return cOrder;
	}

	public int getJdOrderState() {
		return jdOrderState;
	}

	public double getOrderNakedPrice() {
		return orderNakedPrice;
	}

	public int getOrderState() {
		return orderState;
	}

	public double getOrderTaxPrice() {
		return orderTaxPrice;
	}

	public POrderBean getPOrder() {
		return pOrder;
	}

	public int getSubmitState() {
		return submitState;
	}

	public int getType() {
		return type;
	}

	public void setCOrder(List<COrderBean> cOrder) {
		this.cOrder = cOrder;
	}

	public void setJdOrderState(int jdOrderState) {
		this.jdOrderState = jdOrderState;
	}

	public void setOrderNakedPrice(double orderNakedPrice) {
		this.orderNakedPrice = orderNakedPrice;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setOrderTaxPrice(double orderTaxPrice) {
		this.orderTaxPrice = orderTaxPrice;
	}

	public void setPOrder(POrderBean pOrder) {
		this.pOrder = pOrder;
	}

	public void setSubmitState(int submitState) {
		this.submitState = submitState;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Per-entry order data: the same state and price fields as the top level plus a state code,
	 * its own jdOrderId, orderPrice, freight string and SkuBeanX lines.
	 */
	public static class COrderBean {
		private double orderNakedPrice;
		private int type;
		private int orderState;
		private int state;
		private int submitState;
		/**
		 * A plain long; getPOrder here returns this number, not a POrderBean.
		 */
		private long pOrder;
		/**
		 * A long, so order ids above the int range fit.
		 */
		private long jdOrderId;
		private double orderPrice;
		private double orderTaxPrice;
		/**
		 * The freight is a String while the prices are doubles, so it must be parsed before any
		 * arithmetic; it is null when unset.
		 */
		private String freight;
		private List<SkuBeanX> sku;
		public String getFreight() {
			return freight;
		}

		public long getJdOrderId() {
			return jdOrderId;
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

		public long getPOrder() {
			return pOrder;
		}

		public List<SkuBeanX> getSku() {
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

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public void setJdOrderId(long jdOrderId) {
			this.jdOrderId = jdOrderId;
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

		public void setPOrder(long pOrder) {
			this.pOrder = pOrder;
		}

		public void setSku(List<SkuBeanX> sku) {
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

		/**
		 * One sku line of a COrderBean. skuId is an int, whereas JDCommodityBuyInfo compares sku
		 * ids as Strings, so matching the two needs a conversion.
		 */
		public static class SkuBeanX {
			private int oid;
			private int category;
			/**
			 * tax is an int while taxPrice is a double; nothing derives one from the other.
			 */
			private int tax;
			private int skuId;
			private int type;
			/**
			 * No line total is stored; num, price, nakedPrice and taxPrice are kept exactly as
			 * set.
			 */
			private int num;
			private String name;
			private double price;
			private double nakedPrice;
			private double taxPrice;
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
		}
	}

	/**
	 * Holds an order id, a price, a freight string and SkuBean lines; unlike COrderBean, it has no
	 * state codes and no naked or tax prices.
	 */
	public static class POrderBean {
		private long jdOrderId;
		private double orderPrice;
		private String freight;
		private List<SkuBean> sku;

		public String getFreight() {
			return freight;
		}

		public long getJdOrderId() {
			return jdOrderId;
		}

		public double getOrderPrice() {
			return orderPrice;
		}

		public List<SkuBean> getSku() {
			return sku;
		}

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public void setJdOrderId(long jdOrderId) {
			this.jdOrderId = jdOrderId;
		}

		public void setOrderPrice(double orderPrice) {
			this.orderPrice = orderPrice;
		}

		public void setSku(List<SkuBean> sku) {
			this.sku = sku;
		}

		/**
		 * Has the same fields and accessors as COrderBean.SkuBeanX but is a distinct type, so a
		 * List of one cannot be assigned to a List of the other.
		 */
		public static class SkuBean {
			private int oid;
			private int category;
			private int tax;
			private int skuId;
			private int type;
			private int num;
			private String name;
			private double price;
			private double nakedPrice;

			private double taxPrice;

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
		}
	}
}
