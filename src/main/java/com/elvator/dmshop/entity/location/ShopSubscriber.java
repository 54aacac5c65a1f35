package com.elvator.dmshop.entity.location;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A subscription (pre-order) of count pieces of commodity id.
 */
@Data
@AllArgsConstructor
public class ShopSubscriber {

	private int id;
	private int count;

}
