/*
 * Bundles up to five server responses into one object: general info, proclamations, discount
 * coupons, user addresses and the user. The no-argument constructor leaves all five null. The
 * two-argument constructor sets only info and proclamations and leaves the other three null. The
 * five-argument constructor sets all of them, and any field can be replaced later through its
 * setter.
 */
package com.elvator.dmshop.entity.location;

import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.Info;
import com.elvator.dmshop.entity.Proclamation;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.UserDiscountCoupon;

public class LoginInfo {

	private QueryResponse<UserAddress> addressQueryResponse;
	private QueryResponse<UserDiscountCoupon> couponQueryResponse;
	private DataResponse<Info> infoResponse;
	private QueryResponse<Proclamation> priclamaQueryResponse;
	private DataResponse<User> userDateResponse;

	/**
	 * Declaring the other constructors removes Java's implicit default constructor, so this one is
	 * what keeps no-argument creation possible.
	 */
	public LoginInfo() {
	}

	/**
	 * Leaves the coupon, address and user responses null, so callers must null-check their
	 * getters.
	 */
	public LoginInfo(DataResponse<Info> infoResponse, QueryResponse<Proclamation> priclamaQueryResponse) {
		super();
		this.infoResponse = infoResponse;
		this.priclamaQueryResponse = priclamaQueryResponse;
	}

	/**
	 * The parameters come in the order info, proclamations, coupons, addresses, user, which
	 * differs from the field declaration order.
	 */
	public LoginInfo(DataResponse<Info> infoResponse, QueryResponse<Proclamation> priclamaQueryResponse,
			QueryResponse<UserDiscountCoupon> couponQueryResponse, QueryResponse<UserAddress> addressQueryResponse,
			DataResponse<User> userDateResponse) {
		super();
		this.infoResponse = infoResponse;
		this.priclamaQueryResponse = priclamaQueryResponse;
		this.couponQueryResponse = couponQueryResponse;
		this.addressQueryResponse = addressQueryResponse;
		this.userDateResponse = userDateResponse;
	}

	/**
	 * Each getter returns the stored response as is, or null when it was never set.
	 */
	public QueryResponse<UserAddress> getAddressQueryResponse() {
		return addressQueryResponse;
	}

	public QueryResponse<UserDiscountCoupon> getCouponQueryResponse() {
		return couponQueryResponse;
	}

	public DataResponse<Info> getInfoResponse() {
		return infoResponse;
	}

	public QueryResponse<Proclamation> getPriclamaQueryResponse() {
		return priclamaQueryResponse;
	}

	public DataResponse<User> getUserDateResponse() {
		return userDateResponse;
	}

	public void setAddressQueryResponse(QueryResponse<UserAddress> addressQueryResponse) {
		this.addressQueryResponse = addressQueryResponse;
	}

	public void setCouponQueryResponse(QueryResponse<UserDiscountCoupon> couponQueryResponse) {
		this.couponQueryResponse = couponQueryResponse;
	}

	public void setInfoResponse(DataResponse<Info> infoResponse) {
		this.infoResponse = infoResponse;
	}
	public void setPriclamaQueryResponse(QueryResponse<Proclamation> priclamaQueryResponse) {
		this.priclamaQueryResponse = priclamaQueryResponse;
	}

	public void setUserDateResponse(DataResponse<User> userDateResponse) {
		this.userDateResponse = userDateResponse;
	}

}
