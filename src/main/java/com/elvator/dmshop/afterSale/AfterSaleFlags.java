package com.elvator.dmshop.afterSale;

/**
 * Process-wide state of the after-sale orders (see UserSession.clearPendingFlag).
 */
public class AfterSaleFlags {

	public static boolean pending;
}
