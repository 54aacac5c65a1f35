/*
 * Handles the result of the cancel request sent from CancelConfirmListener. On success it speaks a
 * confirmation if speech is enabled, then calls the owner's refresh listener with null.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

class CancelOrderCallback extends RequestCallback<ApiResponse> {

	final CancelConfirmListener owner ;

	CancelOrderCallback(CancelConfirmListener owner, CommonListActivity activity, String tip) {
		super(activity, tip);
		this.owner = owner ;
	}

	@Override
	public void onSuccessful(ApiResponse response) {
		SpeechHelper.speakIfEnabled("订单取消成功！");
		owner.listener.onRefreshRequest(null);
	}
}
