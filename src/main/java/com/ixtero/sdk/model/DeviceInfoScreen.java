/*
 * Collects the same app, package, OS and model values as the sibling DeviceInfo classes and adds
 * the screen size read through ScreenInfo.INSTANCE. The only stored fields are brand and
 * buildNumber, and each is written only by its own setter, so after collect returns brand is null
 * and buildNumber is 0 until a caller sets them.
 */
package com.ixtero.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cydator.config.Constants;
import com.cydator.device.DeviceInfo;
import com.cydator.device.ScreenInfo;
import com.ixtero.sdk.appinfo.AppInfo;

/**
 * Only the brand filter and the page (build number) are kept and sent; the other setters discard input.
 */
public class DeviceInfoScreen {

    public void setPrimaryId(String primaryId) {}

    public void setSecondaryId(String secondaryId) {}

    public void setAppKey(String appKey) {}

    public void setOsVersion(String osVersion) {}

    public void setSdkVersion(String sdkVersion) {}

    public void setChannel(String channel) {}

    public void setModel(String model) {}

    public void setScreenResolution(String screenResolution) {}

    public void setVersionCode(String versionCode) {}

    public void setVersionName(String versionName) {}

    public void setOsType(String osType) {}

    private String brand;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * A primitive int, so it reads 0 when setBuildNumber has not been called.
     */
    private int buildNumber;

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * Adds the screen step after the model; everything else matches the sibling collect methods,
     * including dropping the partly built object when getPackageInfo fails.
     */
    public static DeviceInfoScreen collect(Context context) {
        DeviceInfoScreen deviceInfo = new DeviceInfoScreen();
        PackageManager manager = context.getPackageManager();
        try {
            String appName = AppInfo.getAppName(context);
            deviceInfo.setPrimaryId(appName);
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            deviceInfo.setAppKey(DeviceInfo.getApp_key(context));
            deviceInfo.setVersionName(packageInfo.versionName);
            // The int versionCode as text; for example, 9 becomes "9".
            deviceInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
            deviceInfo.setSdkVersion("2.6.3");
            String packageName = AppInfo.getPackageName(context);
            deviceInfo.setSecondaryId(packageName);
            deviceInfo.setOsType("Android");
            deviceInfo.setChannel(Constants.channel);
            // SDK_INT becomes text, so API 33 gives "33".
            deviceInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setModel(Build.MODEL);
            // ScreenInfo is used through its INSTANCE; a width of 1080 and a height of 2400 give
            // "1080*2400". These calls run inside the try, but only NameNotFoundException is
            // caught, so any other exception from them leaves collect unhandled.
            ScreenInfo screenInfo = ScreenInfo.INSTANCE;
            // width*height
            deviceInfo.setScreenResolution(screenInfo.getScreenWidth(context) + "*" + screenInfo.getScreenHeight(context));
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into an unchecked RuntimeException that keeps the
            // cause.
            throw new RuntimeException(e);
        }

        return deviceInfo;
    }
}
