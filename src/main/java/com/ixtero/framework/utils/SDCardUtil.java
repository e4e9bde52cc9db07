package com.ixtero.framework.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage facts for crash reports.
 */
public class SDCardUtil {

    public static boolean hasSDCard() {
        // Read-only storage reports MEDIA_MOUNTED_READ_ONLY, so this returns false for it.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Total bytes of the internal data partition. */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The long getters avoid int overflow on large partitions.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
