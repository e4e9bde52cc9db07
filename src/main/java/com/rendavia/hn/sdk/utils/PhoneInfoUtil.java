package com.rendavia.hn.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rendavia.hn.sdk.HNMGSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

/**
 * Device facts for the reports, and the SDK's asset files (key=value lines).
 */
public class PhoneInfoUtil {
    /** The preferences file of the privacy consent. */
    public static final String SP_FLAG = "hnmg_privacy";
    /** Its key: 0 not asked yet, 1 agreed, 2 refused. */
    public static final String isOpenP = "open";

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Any failure, such as a missing Wi-Fi service or connection info, gives "".
     */
    public static String getMAC(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone's IMEI, or "" where the system withholds it. */
    public static String getIMEI(Context context) {
        try {
            // Without the phone-state permission this throws, and the catch gives "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUDID(Context context) {
        // Can be null, and unlike the other getters this one has no "" fallback.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** This device's first IPv4 address that is not loopback ("" when it has none). */
    public static String getNetIp() {
        try {
            // The first match in the system's interface order wins. With no interfaces at all, the
            // list call throws and the catch gives "".
            for (NetworkInterface net : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(net.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e("no address: " + e.getMessage());
        }
        return "";
    }

    /**
     * context is not used, so this is the same as getNetIp().
     */
    public static String getIPAddress(Context context) {
        return getNetIp();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The text of an asset file, or "" when it cannot be read. */
    public static String getFromAssets(String fileName) {
        try (Scanner text = new Scanner(HNMGSDK.getInstance().getApplication().getAssets().open(fileName), "UTF-8")) {
            // \A matches only at the start, so the single token is the whole file. An empty file
            // gives "".
            return text.useDelimiter("\\A").hasNext() ? text.next().trim() : "";
        } catch (IOException e) {
            LogUtils.getInstance().e("no asset " + fileName);
            return "";
        }
    }

    /**
     * Needs HNMGSDK's Application to be set before the first call.
     */
    public Map<String, String> getFromAsset(String fileName) {
        return getFromAsset(HNMGSDK.getInstance().getApplication(), fileName);
    }

    /** The key=value lines of an asset file, or null when it cannot be read. */
    public Map<String, String> getFromAsset(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.getInstance().e("no asset " + fileName);
            // null rather than an empty map, so a missing file can be told from an empty one.
            return null;
        }
        // When a key repeats in the file, its last line wins.
        Map<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }
}
