/*
 * Cart entry naming a commodity id, the chosen spec values and a quantity.
 */
package com.elvator.dmshop.entity;

public class CommodityCart {
	/**
	 * 商品id
	 */
	private int id;
	/**
	 * 选中的规格
	 */
	private String[] etalons;
	
	private int quantity;

	public CommodityCart() {
		super();
	}
	
	/**
	 * This constructor leaves quantity at 0. The array reference is stored as given, so later
	 * changes to the caller's array show through.
	 */
	public CommodityCart(int id, String[] etalons) {
		super();
		this.id = id;
		this.etalons = etalons;
	}

	public CommodityCart(int id, String[] etalons, int quantity) {
		super();
		this.id = id;
		this.etalons = etalons;
		this.quantity = quantity;
	}

	public String[] getEtalons() {
		return etalons;
	}
	
	public int getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}
	
	public void setEtalons(String[] etalons) {
		this.etalons = etalons;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
