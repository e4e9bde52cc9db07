package com.elbeto.sdk.union.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Whether the code runs in the app's main process (the one named after the package). A null context is not.
 */
public class MainProcessUtil {

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Looks for this pid. If it is not listed, this falls back to
                // Application.getProcessName, which exists only from API 28.
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return context.getPackageName().equals(Application.getProcessName());
    }
}
