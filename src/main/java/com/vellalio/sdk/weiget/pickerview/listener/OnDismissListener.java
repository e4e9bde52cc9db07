package com.vellalio.sdk.weiget.pickerview.listener;

/**
 * Told when a picker closes, by submit, cancel or outside touch; o is the picker.
 */
public interface OnDismissListener {
    /**
     * Called on every close, including dismiss() from code.
     */
    void onDismiss(Object o);
}
