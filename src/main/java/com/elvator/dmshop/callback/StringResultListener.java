/*
 * Callback carrying either a failure message or a success string named orderId.
 */
package com.elvator.dmshop.callback;

public interface StringResultListener {
    void onFailure(String error);

    void onSuccess(String orderId);
}
