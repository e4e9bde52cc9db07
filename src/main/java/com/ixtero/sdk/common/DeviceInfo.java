/*
 * Gathers device, app and install-channel facts for the SDK as static helpers, with no fields and
 * no state kept between calls. getChannelId tries reflection-loaded channel reader classes first,
 * then a marked entry inside the installed APK, then a raw resource, and stops at the first
 * non-empty answer. The identifier getters (IMEI, device ID, Android ID) return the empty string
 * unless SdkFacade.isFeatureEnabled() is true and AppStateHelper reports the app in the
 * foreground. The phone-based getters also need READ_PHONE_STATE. The remaining helpers wrap
 * PackageManager, display, storage and Build values.
 */
package com.ixtero.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.framework.utils.MD5Util;
import com.ixtero.sdk.config.AppStateHelper;
import com.ixtero.sdk.core.SdkFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {
    /**
     * Looks up a resource named str of type str2 in the app's own package. Resources.getIdentifier
     * returns 0 when none exists, which makes openRawResource in getChannelFromRaw throw and fall
     * back to its default.
     */
    public static int getResourceId(String str, String str2, Context context) {
        return context.getResources().getIdentifier(str, str2, context.getPackageName());
    }

    /**
     * 获取channelId
     *
     * @return 返回Channel的ID
     */
    public static String getChannelId() {
        String channelId;

        // Each later source is tried only while the result so far is null or empty. The
        // raw-resource step never yields an empty string, so a call that reaches it always ends
        // with a value.
        channelId = getKsChannel(SdkFacade.getContext());
        if (TextUtils.isEmpty(channelId)) {
            channelId = getTtChannel(SdkFacade.getContext());
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = getGdtChannel(SdkFacade.getContext());
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = getChannelFromMetaInf();
            LogUtil.d("getChannelIdFromMetaInf:" + channelId);
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = getChannelFromRaw();
            LogUtil.d("getChannelIdFromRaw:" + channelId);
        }
        return channelId;
    }

    /**
     * 获取MetaInfChannel的ID
     *
     * @return 返回MetaInf的Channel的ID
     */
    public static String getChannelFromMetaInf() {
        ZipFile zipFile = null;
        String channel = "";
        // Entries are matched by substring and the first match in zip order wins. With a channel
        // filename of "channel", the entry META-INF/channel_42 gives the channel "42".
        String prefix = String.format("META-INF/%s_", FlavorsUtil.getChannelFilename());
        // sourceDir is the installed APK path, which ZipFile opens directly to list its entries.
        String sourceDir = SdkFacade.getContext().getApplicationInfo().sourceDir;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            String name;
            while (entries.hasMoreElements()) {
                name = ((ZipEntry) entries.nextElement()).getName();
                if (name.contains(prefix)) {
                    channel = name.replace(prefix, "");
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure opening or scanning the APK leaves channel as the empty string, so
            // getChannelId moves on to the raw resource.
            e.printStackTrace();
        } finally {
            // The zip is closed in finally, so the file handle is released after a break or an
            // exception.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }


    /**
     * 获取GDTChannel的ID
     *
     * @param context 应用的上下文
     * @return 返回GDT的Channel的ID
     */
    public static String getGdtChannel(Context context) {
        String channel = null;
        try {
            if (context != null) {
                // The reader class is looked up by name at run time, so this compiles and runs
                // without that library. When the class is absent, ClassNotFoundException is caught
                // and null is returned.
                Class<?> cls = Class.forName("com.leon.channel.reader.ChannelReaderUtil");
                Method method = cls.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                // The null receiver is used because getChannel is static. A null context skips the
                // call and also returns null.
                channel = (String) method.invoke(null, context);
                LogUtil.d("getGDTChannelId:" + channel);
            } else {
                LogUtil.d("getGDTChannelId:context is null");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogUtil.d("getGDTChannelId->catch->"+e.getMessage());
        }
        return channel;
    }

    /**
     * 获取设备型号
     *
     * @return 返回设备的型号
     */
    public static String getDeviceModel() {
        String model;
        String str = Build.MODEL;

        if (!TextUtils.isEmpty(str)) {
            // Keeps only letters, digits, underscore, space and dot, then turns spaces into
            // underscores. For example, "Pixel 7 (Pro)" becomes "Pixel_7_Pro".
            model = str.replaceAll("[^A-Za-z_0-9 .]", "");
            model = model.replaceAll(" ", "_");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * KS的渠道id
     *
     * @param context 应用的上下文
     * @return 返回ks Channel的ID
     */
    public static String getKsChannel(Context context) {
        String channel = null;
        try {
            if (context != null) {
                // Uses the same reflective pattern as getGdtChannel with a different reader class.
                // Any missing class or method yields null, so getChannelId falls through.
                Class<?> cls = Class.forName("com.kwai.monitor.payload.TurboHelper");
                Method method = cls.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                channel = (String) method.invoke(null, context);
                LogUtil.d("getKSChannelId:" + channel);
            } else {
                LogUtil.d("getKSChannelId:context is null");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogUtil.d("getKSChannelId->catch:" +e.getMessage());
        }
        return channel;
    }

    /**
     * 获取屏幕大小
     *
     * @return 返回屏幕宽和高
     */
    public static String getScreenSize() {
        int[] size = getScreenPixels();

        // Formats the default display's pixel size as width*height, e.g. "1080*2340".
        return size[0] + "*" + size[1];
    }

    /**
     * 获取安卓版本信息
     *
     * @return android sdk版本号
     */
    public static int getSdkVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;

        return sdkVersion;
    }

    /**
     * TT的渠道Id
     *
     * @param context 应用的上下文
     * @return 返回TT Channel的ID
     */
    public static String getTtChannel(Context context) {
        String channel = null;
        try {
            if (context != null) {
                Class<?> cls = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                Method method = cls.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                // The channel is stored before the version lookup below. If getVersion is missing
                // or fails, the caught exception still leaves this channel to be returned.
                channel = (String) method.invoke(null, context);
                Method versionMethod = cls.getDeclaredMethod("getVersion");
                versionMethod.setAccessible(true);
                // The version is read only for the log line.
                String version = (String) versionMethod.invoke(null);
                LogUtil.d("getTTChannelId:" + channel+",HumeSDK Version:"+version);
            } else {
                LogUtil.d("getTTChannelId:context is null");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            LogUtil.d("getTTChannelId->catch:" +e.getMessage());
        }
        return channel;
    }

    /**
     * 得到targetSdkVersion
     *
     * @return 返回targetSdkVersion
     */
    public static int getTargetSdkVersion() {
        int versionCode;
        Context context = SdkFacade.getContext();
        // targetSdkVersion comes from the host app's manifest. StoragePaths compares it with 29 to
        // pick its root folder.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int vCode = applicationInfo.targetSdkVersion;
        versionCode = vCode;
        return versionCode;
    }

    /**
     * 获取当前App的版本号
     *
     * @return 返回App的版本号
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo2(SdkFacade.getContext());
        // Falls back to 1000 when the package info cannot be read.
        return info != null ? info.versionCode : 1000;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo2(SdkFacade.getContext());
        return info != null ? info.versionName : "";
    }

    /**
     * 将dp转换成像素
     *
     * @param dp 需要转换的dp大小
     * @return 返回dp对应的像素
     */
    public static int dpToPx(float dp) {
        float scale = SdkFacade.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest. For example, 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 requests only basic package info, which is enough for versionCode and
            // versionName. An unknown package name gives null rather than an exception.
            pi = packageManager.getPackageInfo(context.getPackageName(), 0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取Available存储信息
     *
     * @return 获取Available存储信息
     */
    public static long getAvailableStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are both held as long, so their product is computed in long rather
        // than int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static synchronized String getDeviceMd5(Context context) {
        // When getAndroidId returns the empty string (feature off or app in background), the hash
        // depends on the build fingerprint alone. The same device can therefore yield two values
        // depending on when this is called.
        String md = MD5Util.getMd5(getAndroidId(context) + Build.FINGERPRINT);
        return md;
    }

    /**
     * 获取IMEI码
     *
     * @param context 应用的上下文
     * @return 返回IMEI码
     */
    public static String getImei(Context context) {
        String imei = "";
        // Requires the SDK feature switch, a granted READ_PHONE_STATE (0 is
        // PackageManager.PERMISSION_GRANTED) and a foreground app. Otherwise the empty string is
        // returned without touching TelephonyManager.
        if (SdkFacade.isFeatureEnabled()&&
                ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0
                && AppStateHelper.getInstance().isAppInForeground()
        ) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei1 = "";
                // Both branches call a slot-indexed TelephonyManager method by reflection, passing
                // slot 1. Any reflective failure is printed and leaves imei1 empty.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        Method method = tm.getClass().getMethod("getDeviceId", int.class);
                        imei1 = (String) method.invoke(tm, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Method method = tm.getClass().getMethod("getImei", int.class);
                        imei1 = (String) method.invoke(tm, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imei = imei1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null, or the text "null" in any letter case, is turned into the empty string, so callers
        // never receive null.
        return imei == null || "null".equalsIgnoreCase(imei) ? "" : imei;
    }

    /**
     * 获取Android ID
     *
     * @param context 应用的上下文
     * @return 返回Android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        // Uses the same feature and foreground gate as getImei, with no permission check, since
        // reading ANDROID_ID needs none.
        if (SdkFacade.isFeatureEnabled()
                && AppStateHelper.getInstance().isAppInForeground()
                ) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return androidId == null || "null".equalsIgnoreCase(androidId) ? "" : androidId;
    }

    public static String getChannelFromRaw() {
        InputStream in = null;
        BufferedReader br = null;
        try {
            in = SdkFacade.getContext().getResources().openRawResource(DeviceInfo.getResourceId(FlavorsUtil.getChannelFilename(), "raw", SdkFacade.getContext()));
            br = new BufferedReader(new InputStreamReader(in));
            String line;
            List<String> channels = new ArrayList<String>();
            // Blank lines are skipped, and the file counts only when exactly one non-empty line
            // remains. For example, "abc\n\n" gives "abc", while two channel lines fall through to
            // the default.
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                channels.add(line);
            }
            if (channels.size() == 1) {
                return channels.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored so they cannot replace the return value chosen above.
            try {
                if (in != null) {
                    in.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached on a missing resource, a read error, or a file with zero or several non-empty
        // lines.
        return "10000";
    }

    public static int[] getScreenPixels() {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) SdkFacade.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from the default display in pixels, the pair getScreenSize joins.
        size[0] = wm.getDefaultDisplay().getWidth();
        size[1] = wm.getDefaultDisplay().getHeight();
        return size;
    }

    public static String formatHundredths(int hundredths) {
        String result;
        // Divides by 100 as a float and formats it through string concatenation. For example, 250
        // becomes "2.5" and is returned unchanged, while 300 becomes "3.0".
        String real = hundredths / 100.0f + "";
        String[] reals = real.split("\\.");
        if (reals != null && reals.length > 1) {
            String realPart = reals[0];
            String decimal = reals[1];
            boolean allZero = true;
            // The fraction digits are scanned for anything other than '0'. If there is none, only
            // the integer part is returned, so 300 yields "3".
            for (int i = 0; i < decimal.length(); i++) {
                if (decimal.charAt(i) != '0') {
                    allZero = false;
                    break;
                }
            }
            if (allZero) {
                return realPart;
            } else {
                return real;
            }
        } else {
            result = real;
        }
        return result;
    }

    public static String getOsVersion() {
        String osVersion;
        String str = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(str)) {
            // Applies the same character filter as getDeviceModel to the Android release string,
            // so "8.1.0" passes unchanged.
            osVersion = str.replaceAll("[^A-Za-z_0-9 .]", "");
            osVersion = osVersion.replaceAll(" ", "_");
        } else {
            osVersion = "";
        }
        return osVersion;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            // The label is cast to String. Any failure here, including an unknown package, ends
            // with the empty string.
            String name = (String) packageManager.getApplicationLabel(applicationInfo);
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // getPackageInfo throws for a package that is not installed. That exception, and any
            // other, gives false.
            PackageInfo info = SdkFacade.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static String getDeviceId2(Context context)
    {
        // From API 29 (Build.VERSION_CODES.Q) on, the empty string is returned before any gate or
        // system call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return "";

        String deviceId = "";
        if (SdkFacade.isFeatureEnabled() &&
                ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0
                && AppStateHelper.getInstance().isAppInForeground()
         ) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId == null || "null".equalsIgnoreCase(deviceId) ? "" : deviceId;
    }

    public static boolean isPackageVersionInstalled(String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageInfo info = SdkFacade.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                // Only an exact versionCode match returns true, so an installed package with
                // another version gives false. A missing package throws NameNotFoundException,
                // which is caught, so the method returns false.
                return versionCode == info.versionCode ? true : false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

}
