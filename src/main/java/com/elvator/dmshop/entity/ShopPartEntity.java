/*
 * Plain holder for a shop zone; Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.elvator.dmshop.entity;

import java.util.Date;

import lombok.Data;

/**
 * 店铺的专区信息
 */
@Data
public class ShopPartEntity {

	private int id;
	private String name;
	private int lv;
	private Date begin_date;
	private Date end_date;
	private String description;

}
