/*
 * No-argument callback registered through BaseSDKContainer.setOnLogoutListener.
 */
package com.ixtero.sdk.api;

public interface OnLogoutListener {

    void onLogout();
}
