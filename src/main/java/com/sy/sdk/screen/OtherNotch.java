/*
 * Fallback notch implementation: no notch, no support and zero height, whatever the context.
 */
package com.sy.sdk.screen;

import android.content.Context;

public class OtherNotch implements INotch {
    @Override
    public boolean hasNotch(Context context) {
        return false;
    }

    @Override
    public boolean isNotchSupport(Context context) {
        return false;
    }

    @Override
    public int getNotchHeight(Context context) {
        return 0;
    }

}
