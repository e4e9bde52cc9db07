package com.vellalio.sdk.listener;

/**
 * Tells the caller that a request has finished, and whether it went through.
 */
public interface OnInterfaceCalled {
    void onCall(boolean isSuccess);
}
