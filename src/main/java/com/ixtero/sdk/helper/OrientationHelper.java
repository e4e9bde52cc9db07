package com.ixtero.sdk.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

public class OrientationHelper {

    /** Android 8.0 refuses a translucent activity with a fixed orientation: true when this one is such. */
    public static boolean needsFix(Activity activity) {
        // The TypedArray must be recycled after reading; the result is copied out first.
        TypedArray attrs = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = attrs.getBoolean(0, false);
        attrs.recycle();
        // UNSPECIFIED counts as not fixed, so a translucent portrait activity gives true.
        return translucent && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
