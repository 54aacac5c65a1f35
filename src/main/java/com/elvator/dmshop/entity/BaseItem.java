package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * A titled text record (e.g. a JD after-sale service).
 */
@Data
public class BaseItem {

	private int id;
	private String title;
	private String content;

}
