/*
 * Three plain constants with no fields or methods.
 */
package com.elvator.dmshop.entity;

public enum CouponType {
	SINGLE,
	CATEGORY,
	ALL;
}
