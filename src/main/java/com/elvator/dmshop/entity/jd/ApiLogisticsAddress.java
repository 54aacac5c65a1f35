/*
 * Plain holder for a logistics address: the address text plus the contact's mobile, name and zip
 * code. Each is a String stored and returned by its own getter and setter pair with no checks, and
 * each stays null until set.
 */
package com.elvator.dmshop.entity.jd;

/**
 * 物流地址
 *
 */
public class ApiLogisticsAddress {
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 电话
	 */
	private String contactsMobile;
	/**
	 * 姓名
	 */
	private String contactsName;
	/**
	 * 邮政编码
	 */
	private String contactsZipCode;
	public String getAddress() {
		return address;
	}
	public String getContactsMobile() {
		return contactsMobile;
	}
	public String getContactsName() {
		return contactsName;
	}
	public String getContactsZipCode() {
		return contactsZipCode;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContactsMobile(String contactsMobile) {
		this.contactsMobile = contactsMobile;
	}
	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	public void setContactsZipCode(String contactsZipCode) {
		this.contactsZipCode = contactsZipCode;
	}
}
