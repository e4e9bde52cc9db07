package com.vellalio.sdk.listener;

/**
 * Result of a login.
 */
public interface OnLoginListener {
    void onSuccess(LoginResult result);

    void onError(int code, String msg);
}
