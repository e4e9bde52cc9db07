/*
 * Computes the SDK's folder paths once, when the class is first loaded, and creates the main ones
 * on request. The root depends on the host app's target SDK level, and every other external path
 * is built from it. SdkFacade must already hold a context before this class is first touched,
 * because the static initializers call it. createDirs creates six of the folders when external
 * storage is mounted.
 */
package com.ixtero.sdk.common;

import android.os.Environment;

import com.ixtero.framework.utils.FileUtil;
import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.sdk.core.SdkFacade;

public class StoragePaths {
    /**
     * Declared before sdkRootDir because static fields initialize in textual order and the
     * lower-target branch reads it.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Targets above 29 get a folder in the app's external files directory, e.g. target 30 gives
     * <external files dir>/<sdk folder>/. Lower targets use <external storage>/Android/<sdk
     * folder>/ on shared storage.
     */
    public static final String sdkRootDir = (DeviceInfo.getTargetSdkVersion() > 29) ?
            String.format("%s/%s/", SdkFacade.getContext().getExternalFilesDir(null).getAbsolutePath(), FlavorsUtil.getSdkFolderName()) :
            String.format("%s/Android/%s/", externalRoot,FlavorsUtil.getSdkFolderName());

    public static final String apkDir = sdkRootDir + "Apk/";
    public static final String hiddenImageDir = sdkRootDir + ".image/";

    public static final String internalDir = sdkRootDir + "internal/";

    public static final String configDir = sdkRootDir + "config/";
    public static final String logFilePath = sdkRootDir + "Log/log.txt";

    public static final String ucacheDir = internalDir + "ucache/";
    public static final String imageDir = sdkRootDir + "image/";


    /**
     * Points to app-private internal storage, independent of the external root and of the target
     * SDK check.
     */
    public static final String filesDir = SdkFacade.getContext().getFilesDir().getAbsolutePath();

    public static final String internalUcacheDir = filesDir + "/ucache/";

    public static void createDirs() {
        // Nothing is created when external storage is not mounted. apkDir, the Log folder and
        // internalUcacheDir are never created here.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;

        ensureFolder(sdkRootDir);
        ensureFolder(hiddenImageDir);
        ensureFolder(internalDir);
        ensureFolder(configDir);
        ensureFolder(ucacheDir);
        ensureFolder(imageDir);
    }

    public static void ensureFolder(String folder) {
        // Creates the folder only if it is missing, so repeat calls do not recreate it.
        if (!FileUtil.isFileExist(folder))
            FileUtil.createFolder(folder, false);
    }
}
