/*
 * Takes the text from the evaluation input dialog, stores it as the order page's draft and submits
 * that evaluation at once.
 */
package com.elvator.dmshop.commodity;

import com.elvator.support.c.InputDialog;

class EvaluateInputCallback implements InputDialog.OnInputListener {

    final OrderDetailPage page;

    EvaluateInputCallback(OrderDetailPage orderdetailpage) {
        this.page = orderdetailpage;
    }

    @Override
    public void onInput(String s) {
        page.evaluateDraft = s;
        page.submitEvaluate();
    }

}
