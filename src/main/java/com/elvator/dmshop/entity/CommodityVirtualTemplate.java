package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * The template a virtual commodity is made from.
 */
@Data
public class CommodityVirtualTemplate {

	private int id;
	private String title;
	private String description;

}
