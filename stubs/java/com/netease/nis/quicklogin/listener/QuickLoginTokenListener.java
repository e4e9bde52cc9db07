// Stand-in for the NetEase one-click login SDK (a sign-in service, not served): the listener of a token request.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String token, String accessToken);

    public abstract void onGetTokenError(String code, String message);

    public void onCancelGetToken() {
    }
}
