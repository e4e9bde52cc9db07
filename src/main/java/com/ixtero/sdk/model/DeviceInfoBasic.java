/*
 * Builds a device and app description from an Android Context through the static collect factory.
 * collect reads the app name and package name through AppInfo, the app key through DeviceInfo, the
 * version fields from PackageManager, the channel from Constants, and the API level and model from
 * Build, and hands each value to a setter. The class declares no fields, and every setter body is
 * empty.
 */
package com.ixtero.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cydator.config.Constants;
import com.cydator.device.DeviceInfo;
import com.ixtero.sdk.appinfo.AppInfo;

public class DeviceInfoBasic {

    public void setDeviceId(String deviceId) {}

    public void setDeviceName(String deviceName) {}

    public void setBrand(String brand) {}

    public void setManufacturer(String manufacturer) {}

    public void setModel(String model) {}

    public void setPrimaryId(String primaryId) {}

    public void setSecondaryId(String secondaryId) {}

    public void setAppKey(String appKey) {}

    public void setOsVersion(String osVersion) {}

    public void setSdkVersion(String sdkVersion) {}

    public void setChannel(String channel) {}

    public void setRegion(String region) {}

    public void setBuildId(String buildId) {}

    public void setBuildTag(String buildTag) {}

    public void setVersionCode(String versionCode) {}

    public void setVersionName(String versionName) {}

    public void setOsType(String osType) {}

    /**
     * setPrimaryId runs before the package lookup, so if getPackageInfo throws, the object built
     * so far is dropped and nothing is returned.
     */
    public static DeviceInfoBasic collect(Context context) {
        DeviceInfoBasic deviceInfo = new DeviceInfoBasic();
        PackageManager manager = context.getPackageManager();
        try {
            String appName = AppInfo.getAppName(context);
            deviceInfo.setPrimaryId(appName);
            // Flags 0 asks for the plain PackageInfo, which is enough here because only
            // versionName and versionCode are read from it.
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            deviceInfo.setAppKey(DeviceInfo.getApp_key(context));
            deviceInfo.setVersionName(packageInfo.versionName);
            // versionCode is an int turned into text; for example, 42 becomes "42".
            deviceInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
            deviceInfo.setSdkVersion("2.6.3");
            String packageName = AppInfo.getPackageName(context);
            deviceInfo.setSecondaryId(packageName);
            deviceInfo.setOsType("Android");
            deviceInfo.setChannel(Constants.channel);
            // SDK_INT is the numeric API level, so level 33 gives "33" rather than a release name.
            deviceInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setModel(Build.MODEL);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked NameNotFoundException, so collect declares no checked exception
            // and callers get an unchecked RuntimeException with the original as its cause.
            throw new RuntimeException(e);
        }

        return deviceInfo;
    }
}
