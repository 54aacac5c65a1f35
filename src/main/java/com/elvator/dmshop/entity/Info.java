package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * A text kept by the shop under an InfoType name (instructions, help, ...).
 */
@Data
public class Info {

	private String key;
	private String content;

}
