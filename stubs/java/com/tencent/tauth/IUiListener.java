// Stand-in for the QQ sign-in SDK's result listener (QQ sign-in is not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
