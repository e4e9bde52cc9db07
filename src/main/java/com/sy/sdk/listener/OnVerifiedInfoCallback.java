/*
 * Receives the verified-info result, or an error code and message.
 */
package com.sy.sdk.listener;

public interface OnVerifiedInfoCallback {
    void requestSucc(VerifiedInfoResult result);

    void requestFail(int code, String msg);
}
