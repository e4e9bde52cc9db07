// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the answer to a sign-in.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
