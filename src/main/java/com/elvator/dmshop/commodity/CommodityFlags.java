package com.elvator.dmshop.commodity;

/**
 * Process-wide state of the commodity orders (see UserSession.clearPendingFlag).
 */
public class CommodityFlags {

	public static boolean pending;
}
