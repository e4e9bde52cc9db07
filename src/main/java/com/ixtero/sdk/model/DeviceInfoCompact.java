/*
 * Describes the device through a static collect factory that reads the app name, package name, app
 * key, version fields, channel, API level and model from the Context, Build and Constants. A
 * caller that needs brand or deviceLevel must call those setters itself after collect returns.
 */
package com.ixtero.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cydator.config.Constants;
import com.cydator.device.DeviceInfo;
import com.ixtero.sdk.appinfo.AppInfo;

/**
 * Only brand (the plan id) and deviceLevel (the rating) are kept and sent; collect sets neither, and the other
 * setters discard input.
 */
public class DeviceInfoCompact {

    private String brand;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * An int, so it reads 0 until setDeviceLevel is called.
     */
    private int deviceLevel;

    public void setDeviceLevel(int deviceLevel) {
        this.deviceLevel = deviceLevel;
    }

    /**
     * Follows the same steps as the sibling DeviceInfo classes; if getPackageInfo fails, the
     * partly built object is dropped and the failure is rethrown unchecked.
     */
    public static DeviceInfoCompact collect(Context context) {
        DeviceInfoCompact deviceInfo = new DeviceInfoCompact();
        PackageManager manager = context.getPackageManager();
        try {
            String appName = AppInfo.getAppName(context);
            deviceInfo.setPrimaryId(appName);
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            deviceInfo.setAppKey(DeviceInfo.getApp_key(context));
            deviceInfo.setVersionName(packageInfo.versionName);
            // The int versionCode becomes text; for example, 7 becomes "7".
            deviceInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
            deviceInfo.setSdkVersion("2.6.3");
            String packageName = AppInfo.getPackageName(context);
            deviceInfo.setSecondaryId(packageName);
            deviceInfo.setOsType("Android");
            deviceInfo.setChannel(Constants.channel);
            // The API level is sent as its number, so level 34 gives "34".
            deviceInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setModel(Build.MODEL);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into a RuntimeException that keeps the cause.
            throw new RuntimeException(e);
        }

        return deviceInfo;
    }

    public void setPrimaryId(String primaryId) {}

    public void setSecondaryId(String secondaryId) {}

    public void setAppKey(String appKey) {}

    public void setOsVersion(String osVersion) {}

    public void setSdkVersion(String sdkVersion) {}

    public void setChannel(String channel) {}

    public void setVersionCode(String versionCode) {}

    public void setVersionName(String versionName) {}

    public void setOsType(String osType) {}

    public void setModel(String model) {}
}
