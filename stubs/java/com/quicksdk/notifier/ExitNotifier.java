// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the answer to exit.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
