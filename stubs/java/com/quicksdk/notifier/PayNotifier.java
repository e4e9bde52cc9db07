// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the answer to a payment.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
