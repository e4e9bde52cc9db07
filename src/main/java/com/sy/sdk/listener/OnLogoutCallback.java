/*
 * A single-method callback, notified when a user logout completes.
 */
package com.sy.sdk.listener;

public interface OnLogoutCallback {
    void onSuccess();

}
