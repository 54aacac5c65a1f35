package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * The number of proclamations of one ProclamationType (tag = the type's name).
 */
@Data
public class SubItem {

	private String tag;
	private int count;

}
