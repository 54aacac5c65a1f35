/*
 * Holds one shipper's code and name, in fields with leading capitals; ExpressMessage keeps a list
 * of these.
 */
package com.elvator.dmshop.entity.express;

public class Shippers {
	private String ShipperCode;
	private String ShipperName;

	public Shippers() {
	}

	public String getShipperCode() {
		return ShipperCode;
	}

	public String getShipperName() {
		return ShipperName;
	}

	public void setShipperCode(String ShipperCode) {
		this.ShipperCode = ShipperCode;
	}

	public void setShipperName(String ShipperName) {
		this.ShipperName = ShipperName;
	}

}
