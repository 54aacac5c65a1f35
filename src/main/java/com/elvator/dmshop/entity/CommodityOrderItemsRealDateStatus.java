/*
 * Lombok @Data bean carrying a name, content text and a date.
 */
package com.elvator.dmshop.entity;

import lombok.Data;

import java.util.Date;

@Data
public class CommodityOrderItemsRealDateStatus {
	private String name;
	private String content;
	private Date cdate;
}
