/*
 * Contract for swapping a view in place, restoring it, and inflating layouts.
 */
package com.ixtero.sdk.viewswap;

import android.view.View;

public interface ViewSwapTarget {
    void restore();

    void replace(View view);

    View inflate2(int layoutResId);
}
