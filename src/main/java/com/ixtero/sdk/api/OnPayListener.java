/*
 * Pay outcome: success with a store order id, failure with a message, or cancel.
 */
package com.ixtero.sdk.api;

public interface OnPayListener {

    void onPaySuccess(String storeOrderId);

    void onPayFailed(String message);

    void onPayCancel();
}
