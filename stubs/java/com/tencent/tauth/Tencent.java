// Stand-in for the QQ sign-in SDK (QQ sign-in is not rebuilt): this host has no QQ app to authorize in, so a login
// reports an error; a session exists only once the caller sets an open id and a token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -1;
    private String openId;
    private String accessToken;

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return getQQToken().isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is ignored, so this session never expires, unlike the QQ SDK's.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken);
    }

    /**
     * No authorization activity runs here, so no result is ever for this SDK.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
