/*
 * Receives login results: the built result on success, or a code and message on failure.
 */
package com.sy.sdk.listener;

public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam result);

    void onLoginFailure(int code,  String msg);
}
