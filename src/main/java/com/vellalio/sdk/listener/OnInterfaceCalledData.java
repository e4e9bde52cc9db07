package com.vellalio.sdk.listener;

/**
 * Tells the caller that a request has finished, with the reply's data (null on failure).
 */
public interface OnInterfaceCalledData {
    void onCall(boolean isSuccess, Object data);
}
