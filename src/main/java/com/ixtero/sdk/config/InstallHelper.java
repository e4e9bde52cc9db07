package com.ixtero.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK (a pay plug-in) to the system installer, through the SDK's file provider
 * (authority "<package>.ixtero.fileprovider").
 */
public class InstallHelper {
    private static final InstallHelper INSTANCE = new InstallHelper();
    private Context context;

    public static InstallHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    /**
     * init must run first, since context stays null until then.
     */
    public void install(String apkPath) {
        // The authority must match the provider in the manifest and the file must lie under its
        // paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ixtero.fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from a non-activity context; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
