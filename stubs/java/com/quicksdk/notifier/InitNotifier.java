// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the answer to init.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
