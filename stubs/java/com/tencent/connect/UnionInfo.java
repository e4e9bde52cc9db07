// Stand-in for the QQ sign-in SDK's union-id query (QQ sign-in is not rebuilt): there is no QQ server to ask, so the
// query reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        listener.onError(new UiError(-1, token.isSessionValid() ? "no QQ server" : "not logged in to QQ", null));
    }
}
