package com.vellalio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and installed apps.
 */
public class FileUitl {

    public static boolean isAliPayInstalled(Context context) {
        try {
            // Found by package name; any other outcome is false.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the asset named like the destination file to destPath; an existing file is kept unless
     * overwrite is set. Returns false when the asset is missing.
     */
    public static boolean assestCopyTo(boolean overwrite, Context context, String destPath) {
        File dest = new File(destPath);
        // An existing file counts as success without its contents being checked.
        if (dest.exists() && !overwrite) {
            return true;
        }
        // destPath must have a parent directory.
        dest.getParentFile().mkdirs();
        // The asset is read from the assets root under the destination's file name.
        try (InputStream in = context.getAssets().open(dest.getName());
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            MgLog.msg("no asset " + dest.getName());
            return false;
        }
    }
}
