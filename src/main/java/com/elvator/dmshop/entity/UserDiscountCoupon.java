/*
 * Represents a discount coupon held by a user, wrapping a shared coupon setting with its own
 * quantity, dates, order and source. Most getters delegate to the setting and fall back to 0,
 * null, false or the COMMODITY type when it is absent. The string builders turn these values into
 * an award message, a list label and a short validity line.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.SpeechHelper;

import java.util.Date;

public class UserDiscountCoupon {
	private int id;
	private int uid; // 拥有优惠券的用户id
	private CommodityDiscountCoupon commodityDiscountCoupon; // 优惠券设置
	private Date cdate; // 创建时间
	private Date edate; // 有效期至时间
	private int oid; // 订单id
	private int sourceId; // -1：会员赠送 -2：积分兑换 其他：系统赠送
	private int quantity; // 数量

	public Date getCdate() {
		return cdate;
	}

	/**
	 * Returns 0 when no coupon setting is attached. isHasUser relies on this because it treats cid
	 * 0 as no match.
	 */
	public int getCid() {
		return commodityDiscountCoupon == null ? 0 : commodityDiscountCoupon.getCid();
	}

	public String getCname() {
		return commodityDiscountCoupon == null ? null : commodityDiscountCoupon.getCname();
	}

	public CommodityDiscountCoupon getCommodityDiscountCoupon() {
		return commodityDiscountCoupon;
	}

	/**
	 * Three sections are added independently: the name line needs a name, the face-value line a
	 * non-zero money, the date line an edate. With none of them the result is "".
	 */
	public String getCouponDedcription() {

		StringBuffer sb = new StringBuffer();
		String cname = this.getCname();

		if (cname != null) {
			sb.append("恭喜您，获取到");
			sb.append(this.quantity);
			sb.append("张");
			sb.append(cname);
			sb.append("的优惠券！\n");
		}

		double money = getMoney();
		if (money != 0) {
			sb.append("优惠券面值：");
			sb.append(money);
			sb.append("元.");
			sb.append("(满");
			sb.append(getFillMoney());
			sb.append("元可用.)");
			sb.append("当您购买对应商品的时候可以抵扣相应面值的金额");
			sb.append("。\n");
		}

		if (this.edate != null) {
			sb.append("优惠券使用期：即日起至");
			sb.append(CommonUtils.formatDate(edate));
			sb.append(".\n");
		}
		return sb.toString();
	}


	/**
	 * Returns null, not "", when the name is empty.
	 */
	public String getDescription2() {
		String cname = getCname();
		if (SpeechHelper.isEmpty2(cname)) return null;
		return "使用场景：" + cname;
	}

	public Date getEdate() {
		return edate;
	}

	public double getFillMoney() {
		return commodityDiscountCoupon == null ? 0 : commodityDiscountCoupon.getFillMoney();
	}

	public int getId() {
		return id;
	}

	public String getItem() {
		StringBuilder sb = new StringBuilder();
		// Is COMMODITY when the setting is absent, but may still be null if the setting reports
		// null.
		CommodityDiscountCouponType type = getType();
		sb.append(type == null ? "" : "【" + type.getDescription() + "】");

		// Positive ids and any value other than -1 or -2, including 0, are labelled as system
		// gifts. For example -2 gives "【积分兑换】" and 0 gives "【系统赠送】".
		if (sourceId > 0) {
			sb.append("【系统赠送】");
		} else {
			switch (sourceId) {
				case -2:
					sb.append("【积分兑换】");
					break;
				case -1:
					sb.append("【会员赠送】");
					break;
				default:
					sb.append("【系统赠送】");
					break;
			}
		}

		String cname = getCname();
		// The usage text needs both a non-empty name and a type. WHOLE still needs the name,
		// though it does not print it.
		if (!SpeechHelper.isEmpty2(cname) && type != null) {
			switch (type) {
				case CATEGORY:
					sb.append("可在");
					sb.append(cname);
					sb.append("分类使用");
					break;
				case COMMODITY:
					sb.append("指定购买");
					sb.append(cname);
					sb.append("使用");
					break;
				case SHOP:
					sb.append("可在");
					sb.append(cname);
					sb.append("店铺使用");
					break;
				case WHOLE:
					sb.append("可在点明商城全场使用");
					break;
			}
		}
		return sb.toString();
	}

	public double getMoney() {
		return commodityDiscountCoupon == null ? 0 : commodityDiscountCoupon.getMoney();
	}

	/**
	 * Doubles print with a decimal point: fill 100 and money 10 give "满100.0元减10.0元". Fill 0 gives
	 * "满任意金额减10.0元".
	 */
	public String getMoneyStr() {
		double fillMoney = getFillMoney();
		String str = "满";
		if (fillMoney == 0) {
			str = "满任意金额";
		}
		else {
			str += fillMoney + "元";
		}
		str += "减" + getMoney() + "元";
		return str;
	}

	public int getOid() {
		return oid;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getSourceId() {
		return sourceId;
	}

	public CommodityDiscountCouponType getType() {
		return commodityDiscountCoupon == null ? CommodityDiscountCouponType.COMMODITY : commodityDiscountCoupon.getType();
	}

	public int getUid() {
		return uid;
	}

	/**
	 * True when a non-zero cid equals this coupon's cid, or whenever the type is WHOLE, whatever
	 * cid is passed.
	 */
	public boolean isHasUser(int cid) {
		int discountCouponCid = this.getCid();
		CommodityDiscountCouponType type = getType();
		return (cid != 0 && discountCouponCid == cid) || type == CommodityDiscountCouponType.WHOLE;
	}

	public boolean isVs() {
		return commodityDiscountCoupon == null ? false : commodityDiscountCoupon.isVs();
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setCommodityDiscountCoupon(
			CommodityDiscountCoupon commodityDiscountCoupon) {
		this.commodityDiscountCoupon = commodityDiscountCoupon;
	}

	public void setEdate(Date edate) {
		this.edate = edate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * getMoneyStr never returns empty, so the built text always ends with "，".
	 */
	public String showDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append(getMoneyStr());
		sb.append("，");

		if (edate != null) {
			long currentTime = System.currentTimeMillis();
			// An edate equal to the current millisecond counts as expired.
			if (edate.getTime() > currentTime) {
				sb.append("有效期到：");
				sb.append(DateUtils.format(edate, DateUtils.minuteFormat));
				sb.append("，");
			} else {
				sb.append("已过期，");
			}
		}
		// Drop the trailing separator
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}
}
