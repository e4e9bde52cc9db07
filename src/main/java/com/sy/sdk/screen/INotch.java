/*
 * Common contract for notch queries per ROM, each taking an Android Context.
 */
package com.sy.sdk.screen;

import android.content.Context;

public interface INotch {
    boolean hasNotch(Context context);
    boolean isNotchSupport(Context context);
    int getNotchHeight(Context context);
}
