package com.ixtero.sdk.widget;

/** How a LoadingDialog shows that it waits. */
public enum LoadingStyle {
    /**
     * The only style: a spinner that shows no amount of progress.
     */
    SPIN_INDETERMINATE
}
