package com.sy.sdk.screen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Xiaomi notch: the ROM states it in the system property ro.miui.notch and its height in the
 * framework dimension notch_height.
 */
public class XiaomiNotch implements INotch {

    @Override
    public boolean hasNotch(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // android.os.SystemProperties is outside the public SDK, so it is reached by
            // reflection. Any failure reads as no notch, and so does a missing property, which
            // defaults to 0.
            return (int) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app's manifest meta-data notch.config names the orientations it draws under the notch.
     */
    @Override
    public boolean isNotchSupport(Context context) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            // Only the key's presence is checked, not its content. A notch.config declared with a
            // non-string value also gives null and reads as unsupported.
            return bundle != null && bundle.getString("notch.config") != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getNotchHeight(Context context) {
        // The id is 0 when the framework lacks this dimension, and the height is then reported as
        // 0.
        int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
