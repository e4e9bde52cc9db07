package com.vellalio.sdk.listener;

/**
 * Result of a payment.
 */
public interface OnPayResultListenter {
    void onSuccess(int code, String orderId);

    void onError(int code, String msg);
}
