package com.vellalio.sdk.listener;

/**
 * Result of the exit dialog.
 */
public interface OnExitListener {
    void onSuccess();

    void onError();
}
