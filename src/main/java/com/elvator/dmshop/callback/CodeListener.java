/*
 * Callback that receives a single code string from its producer.
 */
package com.elvator.dmshop.callback;

public interface CodeListener {
    void getCode(String code);
}
