/*
 * Callback reporting cancellation, a chosen PayType, or a payment result string.
 */
package com.elvator.dmshop.callback;

import com.elvator.dmshop.entity.PayType;

public interface PayTypeListener {
    void onCancel();

    void onPayTypeSelected(PayType payType);

    void onPayResult(String resultInfo);
}
