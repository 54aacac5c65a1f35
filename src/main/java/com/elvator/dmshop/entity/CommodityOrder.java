/*
 * Holds one order line as a mutable bean: buyer, shop, agency and referrer ids, prices, quantity,
 * coupon, status, parcel, evaluation text, jd order fields and the customer's refund application.
 * Almost every member is a plain getter or setter with no checks. Setters only store values, and
 * no rule links one field to another. A few getters build display text from the stored state
 * instead: getItem, getDescription, getJdPriceValue, getPriceValue and getEtalonDescription. The
 * nullable Boolean and Integer fields have accessors that turn null into false or 0.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;
import com.alibaba.fastjson.JSON;

import java.util.Date;

/**
 * 交易明细。
 * 
 */

public class CommodityOrder {
    /**
     * 主键。
     */
    private int id;

    /**
     * Stored and returned as given; nothing in this class derives or checks it.
     */
    private int oid;
	
    /**
     * 客户编号。
     */
    private int uid;
    
	/**
	 * 经销商标识。
	 */
	private int agencyId;

    /**
     * 推荐人编号。
     */
    private int referrer;

    /**
     * 推荐人返利。
     */
    private double referrerMoney;

    /**
     * 标题。
     */
    private String title;

    /**
     * Free text kept alongside rawmoney and money; the two price strings below are built from
     * those doubles, not from this field.
     */
    private String priceTag;

    /**
     * 原价。
     */
    private double rawmoney;

    /**
     * 成交价。
     */
    private double money;

    /**
     * 数量。
     */
    private int quantity;

    /**
     * 货到付款金额。
     */
    private double paydeliveryMoney;
	
    /**
     * 商城编号。
     */
    private int shopId;

    /**
     * 使用的优惠券记录。
     */
    private UserDiscountCoupon userDiscountCoupon;

    /**
     * 状态。
     */
    private CommodityOrderStatus status;

    private String mobile;

    /**
     * 积分。
     */
    private int points;

    /**
     * Plain flag with an is-style getter; no method here reads it.
     */
    private boolean legal;

    private boolean vs;

    /**
     * 商品
     */
    private CommodityMain commodity;
	
    /**
     * 物流信息。
     */
    private Parcel parcel;

    /**
     * Kept as an int with a plain getter and setter; nothing in this class interprets its value.
     */
    private int comment;

    private int reply;

    /**
     * 是否货到付款。
     */
    private boolean paydelivery;

    /**
     * 购买时间。
     */
    private Date cdate;

    /**
     * 经销人提成。
     */
    private double deduct;

    /**
     * Plain flag; nothing here sets it from other fields.
     */
    private boolean take;

    /**
     * 用户的评价内容
     */
    private String commodityEvaluateContent;
	
	
    /**
     * 运费抵扣。
     */
    private double exemptionPostage;

    /**
     * 选中的规格，每项为JSON字符串
     */
    private String[] etalons;
	
    /**
     * 选中的规格名，由字符串数组连接在一起
     */
    private String etalonsNameToString;
    
    /**
     * 赠品订单
     */
    private boolean giftOrder;
    
    /**
     * 京东订单id
     */
    private String jdOrderId;
    
    /**
     * 京东订单状态。
     */
    private Integer jdStatus;

    /**
     * 是否申请京东售后
     */
    private Boolean applyRefundJD;    
    
    /**
     * 客户申请的退货金额。
     */
    private double applyRefundMoney;

    /**
     * 客户申请退货时的描述。
     */
    private String applyRefundRemark;

    /**
     * 客户申请退货时的物流公司Id。
     */
    private String applyRefundExpressId;

    /**
     * 客户申请退货时的物流公司名称
     */
    private String applyRefundExpressName;

    /**
     * 客户申请退货时的物流单号
     */
    private String applyRefundExpressCode;
    
    /**
     * 客户申请的退货日期。
     */
    private Date applyRefundDate;

    /**
     * 客户申请的退货拒绝原因
     */
    private String applyRefundRejectReason;

    /**
     * 退货商品所邮寄到的物流地址
     */
	private String pickWareAddressInfo;
	
	/**
	 * Nullable so that an unset value can be told apart from false; isNeedPickWareSend folds null
	 * into false.
	 */
	private Boolean needPickWareSend;
	
    private String jdAfsServiceId;    

	/**
	 * Stored as one opaque string; this class never parses it, unlike the etalons entries.
	 */
	private String jdAfterSaleInfo;
    
    /**
     * 管理员给的商品评价内容
     */
    private String adminCommodityEvaluateContent;
	
    /**
     * Stored independently of commodityEvaluateContent and adminCommodityEvaluateContent; no
     * method ties the flag to either text.
     */
    private boolean commentVs;

    /**
     * Builds the line's display name: an optional gift prefix, then the title, or else the
     * commodity's own item text. For a gift order titled "Tea" the result is the prefix followed
     * by "Tea".
     */
    public String getItem() {
        StringBuffer item = new StringBuffer();
        // The prefix comes first so it precedes both the title and the commodity fallback.
        if(this.giftOrder) {
        	item.append("\u3010");
        	item.append("\u8d60\u54c1");
        	item.append("\u3011");
        }
        // A non-empty title returns at once, so the commodity text is never appended when a title
        // exists.
        if (!SpeechHelper.isEmpty2(this.title)) {
            return item.append(this.title).toString();
        }
        // With no title and no commodity, the result is just the gift prefix for gift orders, or
        // "" otherwise.
        if (this.commodity != null) {
            item.append(this.commodity.getItem());
        }
        return item.toString();
    }

    /**
     * Returns "" rather than null when no commodity is attached, so callers can use the result
     * directly.
     */
    public String getDescription() {
        return this.commodity == null ? "" : commodity.getDescription();
    }

    public boolean isLegal() {
        return legal;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }
    
    public String getJdOrderId() {
    	return jdOrderId;
    }

    public void setJdOrderId(String jdOrderId) {
    	this.jdOrderId = jdOrderId;
    }
    
	/**
	 * The %s conversion of a double prints Double.toString, so money 12.5 gives "12.5" and money
	 * 10 gives "10.0" inside the fixed template.
	 */
	public String getJdPriceValue() {
		return String.format("\u4ef7\u683c\uff1a%s\u5143", this.money);
	}
	
	/**
	 * Puts rawmoney first and money second into the template; for rawmoney 20 and money 15 the two
	 * slots read "20.0" and "15.0".
	 */
	public String getPriceValue() {
		return String.format("\u539f\u4ef7:%s\u5143\uff0c\u73b0\u4ef7\uff1a%s\u5143", this.rawmoney, this.money);
	}
    
    public int getQuantity() {
        return quantity;
    }
    
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
    
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
    
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    
    public CommodityMain getCommodity() {
        return commodity;
    }

    public void setCommodity(CommodityMain commodity) {
        this.commodity = commodity;
    }
    
    public UserDiscountCoupon getUserDiscountCoupon() {
        return userDiscountCoupon;
    }

    public void setUserDiscountCoupon(UserDiscountCoupon userDiscountCoupon) {
        this.userDiscountCoupon = userDiscountCoupon;
    }

    public CommodityOrderStatus getStatus() {
        return status;
    }

    public void setStatus(CommodityOrderStatus status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    public String getJdAfterSaleInfo() {
		return jdAfterSaleInfo;
	}
    
    public String getAdminCommodityEvaluateContent() {
		return adminCommodityEvaluateContent;
	}

	public void setAdminCommodityEvaluateContent(String adminCommodityEvaluateContent) {
		this.adminCommodityEvaluateContent = adminCommodityEvaluateContent;
	}

	public void setJdAfterSaleInfo(String jdAfterSaleInfo) {
		this.jdAfterSaleInfo = jdAfterSaleInfo;
	}
    
	public String getJdAfsServiceId() {
		return jdAfsServiceId;
	}

	public void setJdAfsServiceId(String jdAfsServiceId) {
		this.jdAfsServiceId = jdAfsServiceId;
	}

	/**
	 * Maps a null status to 0 through autoboxing, so this getter never returns null even though
	 * setJdStatus accepts null.
	 */
	public Integer getJdStatus() {
        return this.jdStatus == null ? 0 : jdStatus;
    }

    public void setJdStatus(Integer jdStatus) {
        this.jdStatus = jdStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public double getRawmoney() {
        return rawmoney;
    }

    public void setRawmoney(double rawmoney) {
        this.rawmoney = rawmoney;
    }

    public boolean isVs() {
        return vs;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public boolean isTake() {
        return take;
    }

    public void setTake(boolean take) {
        this.take = take;
    }

    public int getReferrer() {
        return referrer;
    }

    public void setReferrer(int referrer) {
        this.referrer = referrer;
    }

    public double getReferrerMoney() {
        return referrerMoney;
    }

    public void setReferrerMoney(double referrerMoney) {
        this.referrerMoney = referrerMoney;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public Date getCdate() {
        return cdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public Parcel getParcel() {
        return parcel;
    }

    public void setParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    /**
     * Nothing here ties this flag to paydeliveryMoney; keeping them consistent is up to the
     * caller.
     */
    public boolean isPaydelivery() {
        return paydelivery;
    }

    public void setPaydelivery(boolean paydelivery) {
        this.paydelivery = paydelivery;
    }

    public double getPaydeliveryMoney() {
        return paydeliveryMoney;
    }

    public void setPaydeliveryMoney(double paydeliveryMoney) {
        this.paydeliveryMoney = paydeliveryMoney;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * Stored only; no price method in this class subtracts it from money.
     */
    public double getExemptionPostage() {
        return exemptionPostage;
    }

    public void setExemptionPostage(double exemptionPostage) {
        this.exemptionPostage = exemptionPostage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommodityEvaluateContent() {
        return commodityEvaluateContent;
    }

    public void setCommodityEvaluateContent(String commodityEvaluateContent) {
        this.commodityEvaluateContent = commodityEvaluateContent;
    }
    
    public String[] getEtalons() {
		return etalons;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getEtalons and getEtalonDescription.
	 */
	public void setEtalons(String[] etalons) {
		this.etalons = etalons;
	}

	public String getEtalonsNameToString() {
		return etalonsNameToString;
	}

	public void setEtalonsNameToString(String etalonsNameToString) {
		this.etalonsNameToString = etalonsNameToString;
	}
	
	public boolean isGiftOrder() {
    	return this.giftOrder;
    }

    public void setGiftOrder(boolean giftOrder) {
    	this.giftOrder = giftOrder;
    }

	/**
	 * Parses each stored entry as a CommodityEtalon and joins the names into one labelled string.
	 */
	public String getEtalonDescription() {
		// A null array gives ""; an empty array also ends with "" because the loop never appends.
		if(etalons==null){
			return "";
		}
		// The buffer's length doubles as the first-entry test below, so it must start empty.
		StringBuffer sb = new StringBuffer();
		for (String string : etalons) {
			// The first entry adds the label prefix and each later one adds a comma. For entries
			// named A and B the result is the prefix followed by "A,B".
			// The separator is written only after the entry parses, so an entry whose JSON fails to
			// parse or parses to nothing leaves no prefix or comma behind. The loop then continues
			// with the next entry.
			try {
				CommodityEtalon etalon = JSON.parseObject(string, CommodityEtalon.class);
				if (etalon != null) {
					sb.append(sb.length()>0?",":"\u5546\u54c1\u89c4\u683c\uff1a");
					sb.append(etalon.getName());
				}
			} catch (Exception e) {
				// Failures are only printed; the method still returns whatever names were
				// gathered, and "" if none parsed.
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the raw wrapper, which may be null; isApplyRefundJD gives the null-as-false view of
	 * the same field.
	 */
	public Boolean getApplyRefundJD() {
		return applyRefundJD;
	}

	public void setApplyRefundJD(Boolean applyRefundJD) {
		this.applyRefundJD = applyRefundJD;
	}
	
	/**
	 * Kept apart from money; no check here keeps it at or below the paid amount.
	 */
	public double getApplyRefundMoney() {
		return applyRefundMoney;
	}

	public void setApplyRefundMoney(double applyRefundMoney) {
		this.applyRefundMoney = applyRefundMoney;
	}

	public String getApplyRefundRemark() {
		return applyRefundRemark;
	}

	public void setApplyRefundRemark(String applyRefundRemark) {
		this.applyRefundRemark = applyRefundRemark;
	}

	public String getApplyRefundExpressId() {
		return applyRefundExpressId;
	}

	public void setApplyRefundExpressId(String applyRefundExpressId) {
		this.applyRefundExpressId = applyRefundExpressId;
	}

	public String getApplyRefundExpressName() {
		return applyRefundExpressName;
	}

	public void setApplyRefundExpressName(String applyRefundExpressName) {
		this.applyRefundExpressName = applyRefundExpressName;
	}

	public String getApplyRefundExpressCode() {
		return applyRefundExpressCode;
	}

	public void setApplyRefundExpressCode(String applyRefundExpressCode) {
		this.applyRefundExpressCode = applyRefundExpressCode;
	}

	public Date getApplyRefundDate() {
		return applyRefundDate;
	}

	/**
	 * Stores the caller's Date object as is, so mutating it later changes this order's value too.
	 */
	public void setApplyRefundDate(Date applyRefundDate) {
		this.applyRefundDate = applyRefundDate;
	}
	
	public String getApplyRefundRejectReason() {
		return applyRefundRejectReason;
	}

	public void setApplyRefundRejectReason(String applyRefundRejectReason) {
		this.applyRefundRejectReason = applyRefundRejectReason;
	}
	
	public String getPickWareAddressInfo() {
		return pickWareAddressInfo;
	}

	public void setPickWareAddressInfo(String pickWareAddressInfo) {
		this.pickWareAddressInfo = pickWareAddressInfo;
	}

	/**
	 * May return null; use isNeedPickWareSend where a plain true or false is needed.
	 */
	public Boolean getNeedPickWareSend() {
		return needPickWareSend;
	}

	public void setNeedPickWareSend(Boolean needPickWareSend) {
		this.needPickWareSend = needPickWareSend;
	}
	
	public boolean isApplyRefundJD() {
		// The null check must come first: unboxing a null Boolean would throw a
		// NullPointerException. So null reads as false here.
		return this.applyRefundJD != null && this.applyRefundJD;
	}

	/**
	 * Same null-as-false rule as isApplyRefundJD, applied to needPickWareSend.
	 */
	public boolean isNeedPickWareSend() {
		return this.needPickWareSend != null && this.needPickWareSend;
	}

	public boolean isCommentVs() {
		return commentVs;
	}

	public void setCommentVs(boolean commentVs) {
		this.commentVs = commentVs;
	}


}
