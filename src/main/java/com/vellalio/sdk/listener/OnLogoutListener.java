package com.vellalio.sdk.listener;

/**
 * Told when the user is logged out.
 */
public interface OnLogoutListener {
    void onSuccess();
}
