/*
 * Handles the answer to the cancel-order confirmation dialog. On a yes it sends the cancel request
 * for the stored order id, and passes itself to CancelOrderCallback so that callback can reach the
 * caller's refresh listener.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

class CancelConfirmListener implements BaseDialog.ResultListener {

	final CommonListActivity activity ;
	final int orderId ;
	final ListPage.RefreshListener listener ;
	CancelConfirmListener(JdAfterSaleService afterSaleService, CommonListActivity activity, ListPage.RefreshListener listener, int orderId) {
		this.activity = activity ;
		this.listener = listener ;
		this.orderId = orderId ;
	}

	@Override
	public void onResult(boolean isright) {
		// A no answer sends nothing, and the listener is never called.
		if(isright) {
			HttpMethods.getInstance().cancelorder(new CancelOrderCallback(this,activity,"正在取消订单，请稍后！"), orderId);
		}
	}
}
