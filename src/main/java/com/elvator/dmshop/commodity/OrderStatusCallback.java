/*
 * Second listener of the evaluation input dialog: when getCode fires it ignores the code, sets the
 * order page back to WAITEVALUATE and hands that status to the page's handler if one exists.
 */
package com.elvator.dmshop.commodity;

import com.elvator.dmshop.callback.CodeListener;
import com.elvator.dmshop.entity.CommodityOrderStatus;

class OrderStatusCallback implements CodeListener {

    final OrderDetailPage page;

    OrderStatusCallback(OrderDetailPage orderdetailpage) {
        this.page = orderdetailpage;
    }

    @Override
    public void getCode(String s) {
        page.status = CommodityOrderStatus.WAITEVALUATE;
        if (page.handler != null)
            page.handler.onRefreshRequest(page.status);
    }

}
