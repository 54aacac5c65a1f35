/*
 * Holds a virtual commodity: its title, description, price, sales, inventory, minimum order
 * quantity, template, status, creation date and the URL it posts to. It is a plain data holder. No
 * setter checks its values, so a negative inventory, or an inventory below minQuantity, is stored
 * as given, and any such rule must be kept by callers.
 */
package com.elvator.dmshop.entity;

import java.util.Date;

/**
 * 虚拟商品简述
 *
 */
public class CommodityVirtual {

    private int id;
    private int pid;
    private String title;//标题
    private String description;//描述
    private double money;
    private int sale; //销量
    private int inventory; //库存
    private int minQuantity; //最小起售
    /**
     * May be null; no getter here creates a default, unlike
     * CommodityVirtualOrder.getCommodityVirtual.
     */
    private CommodityVirtualTemplate commodityVirtualTemplate;
    /**
     * Only NOTPUTAWAY and MARKET exist for virtual goods, fewer than the four commodity states.
     */
    private CommodityVirtualStatus status;
    private Date cdate;
    /**
     * Stored as given; CommodityVirtualOrder keeps its own separate postURL field.
     */
    private String postURL;
    private boolean vs;
    
    public Date getCdate() {
		return cdate;
	}

	public CommodityVirtualTemplate getCommodityVirtualTemplate() {
		return commodityVirtualTemplate;
	}

	public String getDescription() {
        return description;
    }
	
	public int getId() {
        return id;
    }
	
	public int getInventory() {
        return inventory;
    }
	
	public int getMinQuantity() {
        return minQuantity;
    }
	
	public double getMoney() {
		return money;
	}
	
	public int getPid() {
        return pid;
    }
	
	public String getPostURL() {
		return postURL;
	}
	
	public int getSale() {
        return sale;
    }
	
	public CommodityVirtualStatus getStatus() {
        return status;
    }
	
	public String getTitle() {
        return title;
    }
	
	public boolean isVs() {
        return vs;
    }
	
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	
	public void setCommodityVirtualTemplate(CommodityVirtualTemplate commodityVirtualTemplate) {
		this.commodityVirtualTemplate = commodityVirtualTemplate;
	}
	
	public void setDescription(String description) {
        this.description = description;
    }
	
	public void setId(int id) {
        this.id = id;
    }
	
	public void setInventory(int inventory) {
        this.inventory = inventory;
    }
	
	public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }
	
	public void setMoney(double money) {
		this.money = money;
	}
	
	public void setPid(int pid) {
        this.pid = pid;
    }
	
	public void setPostURL(String postURL) {
		this.postURL = postURL;
	}

	public void setSale(int sale) {
        this.sale = sale;
    }

	public void setStatus(CommodityVirtualStatus status) {
        this.status = status;
    }

	public void setTitle(String title) {
        this.title = title;
    }
	
	public void setVs(boolean vs) {
        this.vs = vs;
    }
}
