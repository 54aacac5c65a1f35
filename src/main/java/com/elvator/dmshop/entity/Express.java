package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * An express company a parcel can be sent back with.
 */
@Data
public class Express {

	private String id;
	private String name;

}
