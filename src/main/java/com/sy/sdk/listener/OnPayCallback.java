/*
 * Receives payment outcomes, each with an integer code and a string.
 */
package com.sy.sdk.listener;

public interface OnPayCallback {
    void paySuccess(int code, String s);
    void payError(int code, String s);
}
