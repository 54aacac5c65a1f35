/*
 * Callback for a text prompt: either cancelled, or given the entered content.
 */
package com.elvator.dmshop.callback;

public interface ConfirmListener {
    void onCancel();

    void onInput(String content);
}
