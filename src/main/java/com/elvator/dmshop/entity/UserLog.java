package com.elvator.dmshop.entity;

import java.util.Date;

/**
 * Carries one user activity record: time, IP, order, money, points, a free-form data string and
 * the action type. The class holds no logic; it only passes these values through plain getters and
 * setters.
 */
public class UserLog {
	private int id;
	private int uid;
	private Date cdate; // 创建时间
	private String ip;
	private int oid; // 订单id
	private double money; // 金钱数
	private int points; // 点数
	/**
	 * Free-form text; nothing here parses or checks it.
	 */
	private String data;
	private UserAction action;

	public UserAction getAction() {
		return action;
	}

	public Date getCdate() {
		return cdate;
	}

	public String getData() {
		return data;
	}

	public int getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public double getMoney() {
		return money;
	}

	public int getOid() {
		return oid;
	}

	public int getPoints() {
		return points;
	}

	public int getUid() {
		return uid;
	}

	public void setAction(UserAction action) {
		this.action = action;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
