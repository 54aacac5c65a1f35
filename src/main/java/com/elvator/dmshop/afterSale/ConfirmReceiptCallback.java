/*
 * Handles the result of the receipt request sent from JdAfterSaleService.confirmReceipt. On
 * success it speaks a confirmation if speech is enabled, then calls the given listener with null.
 * The tip text goes to RequestCallback, and failures are left to RequestCallback's default
 * handling.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

class ConfirmReceiptCallback extends RequestCallback<ApiResponse> {
	final ListPage.RefreshListener listener ;

	ConfirmReceiptCallback(JdAfterSaleService afterSaleService, CommonListActivity activity, String textTip, ListPage.RefreshListener listener) {
		super(activity, textTip);
		this.listener = listener ;
	}

	@Override
	public void onSuccessful(ApiResponse response) {
		SpeechHelper.speakIfEnabled("确认收货成功！");
		listener.onRefreshRequest(null);
	}

}
