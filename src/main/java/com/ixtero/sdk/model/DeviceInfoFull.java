/*
 * Offers a static collect that reads the app name, package name, app key, package version name and
 * code, API level, model and channel, and passes each to a setter. The class declares no fields,
 * and setBrand is declared but collect never calls it.
 */
package com.ixtero.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cydator.config.Constants;
import com.cydator.device.DeviceInfo;
import com.ixtero.sdk.appinfo.AppInfo;

public class DeviceInfoFull {

    public void setPrimaryId(String primaryId) {}

    public void setSecondaryId(String secondaryId) {}

    public void setAppKey(String appKey) {}

    public void setOsVersion(String osVersion) {}

    public void setSdkVersion(String sdkVersion) {}

    public void setChannel(String channel) {}

    public void setVersionCode(String versionCode) {}

    public void setVersionName(String versionName) {}

    public void setOsType(String osType) {}

    public void setBrand(String brand) {}

    public void setModel(String model) {}

    /**
     * Looks up this app's own PackageInfo with getPackageName, so the lookup fails only when the
     * running package cannot be found.
     */
    public static DeviceInfoFull collect(Context context) {
        DeviceInfoFull deviceInfo = new DeviceInfoFull();
        PackageManager manager = context.getPackageManager();
        try {
            String appName = AppInfo.getAppName(context);
            deviceInfo.setPrimaryId(appName);
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            deviceInfo.setAppKey(DeviceInfo.getApp_key(context));
            deviceInfo.setVersionName(packageInfo.versionName);
            // The versionCode int is converted to text; for example, 120 becomes "120".
            deviceInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
            deviceInfo.setSdkVersion("2.6.3");
            String packageName = AppInfo.getPackageName(context);
            deviceInfo.setSecondaryId(packageName);
            deviceInfo.setOsType("Android");
            deviceInfo.setChannel(Constants.channel);
            // SDK_INT is stored as its decimal text, so API 30 gives "30".
            deviceInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setModel(Build.MODEL);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows the failed lookup unchecked with the original as its cause, so callers do
            // not have to catch NameNotFoundException.
            throw new RuntimeException(e);
        }

        return deviceInfo;
    }
}
