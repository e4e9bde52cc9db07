// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the answer to logout.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
