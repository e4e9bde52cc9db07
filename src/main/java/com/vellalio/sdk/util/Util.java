package com.vellalio.sdk.util;

import android.os.Build;

import java.util.UUID;

/**
 * A device id made from the build's fields, the same on each start of the same device.
 */
public class Util {

    public static String getUniquePsuedoID() {
        // Each term is one digit (a length mod 10, e.g. 12 gives 2), so this is "35" and six
        // digits.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // Devices with the same build fields get the same id.
        return new UUID(devIDShort.hashCode(), (Build.FINGERPRINT + Build.HARDWARE).hashCode()).toString();
    }
}
