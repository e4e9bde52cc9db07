/*
 * Login outcome: uid, token and an int type, or a failure message.
 */
package com.ixtero.sdk.api;

public interface OnLoginListener {

    void onLoginSuccess(String uid,
                        String token,
                        int type);

    void onLoginFailed(String message);
}
