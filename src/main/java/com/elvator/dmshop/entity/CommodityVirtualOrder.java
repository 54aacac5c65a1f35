/*
 * Holds one virtual goods order: the commodity, quantity, unit price, the user's form data as a
 * JSON string, the post target and result, payment details and order status. getCommodityVirtual
 * never returns null, because it creates and keeps an empty commodity when none is set, and
 * getItem relies on that. getValuesMap parses submitValues into a map on demand and caches it.
 * getDescription builds a summary line from status, total price and date.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Map;

/**
 * 虚拟商品订单
 *
 */
public class CommodityVirtualOrder {

    private int id;
    private String body;
    private int uid;
    private String loginname; //登录账号
    private CommodityVirtual commodityVirtual;//商品
    private int quantity; //购买数量
    private Date cdate;
    private String postParameters; //表单提交参数
    private String submitValues; //用户录入表单数据，json
    private String postURL; //提交url
    private String postResult; //提交结果
    private double money; //单价
    private String payOrderId; //支付orderid
    private PayType payType;//支付方式
    private CommodityVirtualOrderStatus status;//订单状态
    private boolean vs;
    private String title; //标题
    
	/**
	 * Cache of submitValues parsed as a map. setSubmitValues does not reset it, so once filled it
	 * keeps the old values until setValuesMap replaces it.
	 */
	private Map<String,Object> valuesMap;

    public String getBody() {
        return body;
    }
    
    public Date getCdate() {
		return cdate;
	}
    
    public CommodityVirtual getCommodityVirtual() {
    	// The placeholder is stored, so later changes to it change this order's commodity.
    	if(commodityVirtual==null){
    		commodityVirtual=new CommodityVirtual();
    	}
		return commodityVirtual;
	}

    public String getDescription() {
		// The total is unit price times quantity, e.g. 2.5 and 3 give "购买价格：7.5元"; a null status
		// contributes an empty label.
		return (status == null ? "": status.getDescription())+"，购买价格："+(money*quantity)+"元，"+CommonUtils.formatDate(cdate);	
	}

    public int getId() {
        return id;
    }

	/**
	 * Reads through getCommodityVirtual, so a null commodityVirtual yields the placeholder's title.
	 */
	public String getItem() {
		return getCommodityVirtual().getTitle();
	}

    public String getLoginname() {
        return loginname;
    }

    public double getMoney() {
        return money;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getPostParameters() {
        return postParameters;
    }

    public String getPostResult() {
        return postResult;
    }

    public String getPostURL() {
        return postURL;
    }

    public int getQuantity() {
        return quantity;
    }

    public CommodityVirtualOrderStatus getStatus() {
        return status;
    }

    public String getSubmitValues() {
        return submitValues;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public Map<String, Object> getValuesMap() {
    	// Parsing is retried on every call while the cached map is null or empty per
    	// SpeechHelper.isEmpty2.
    	if(SpeechHelper.isEmpty2(valuesMap)){
    		try {
				// Any parse failure is swallowed and leaves valuesMap as it was, so callers may
				// get null back.
				setValuesMap(JSON.parseObject(submitValues,Map.class));
			} catch (Exception e) {	}
    	}
		return valuesMap;
	}

    public boolean isVs() {
        return vs;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

    public void setCommodityVirtual(CommodityVirtual commodityVirtual) {
		this.commodityVirtual = commodityVirtual;
	}

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }
	
	public void setPostParameters(String postParameters) {
        this.postParameters = postParameters;
    }

	public void setPostResult(String postResult) {
		this.postResult = postResult;
	}

	public void setPostURL(String postURL) {
		this.postURL = postURL;
	}

	public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

	public void setStatus(CommodityVirtualOrderStatus status) {
        this.status = status;
    }

	public void setSubmitValues(String submitValues) {
        this.submitValues = submitValues;
    }

	public void setTitle(String title) {
        this.title = title;
    }

	public void setUid(int uid) {
        this.uid = uid;
    }

	public void setValuesMap(Map<String, Object> valuesMap) {
		this.valuesMap = valuesMap;
	}

	public void setVs(boolean vs) {
        this.vs = vs;
    }
}
