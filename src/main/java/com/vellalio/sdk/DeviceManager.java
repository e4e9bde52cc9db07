/*
 * Collects device and game identifiers into public static fields once, when the singleton is first
 * created: a pseudo-unique device id, the SY_APPID, SY_GAMEID and SY_APPKEY manifest meta-data,
 * and an agent id. The agent id comes from a channel marker entry inside the installed APK, found
 * by getChannel, and falls back to the SY_AGENT meta-data when no marker exists. Because the
 * fields are static and filled only in the constructor, they stay unset until getInstance has been
 * called with a Context.
 */
package com.vellalio.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vellalio.sdk.util.MgLog;
import com.vellalio.sdk.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceManager {
    private static final String KEY = "wl";
    private static final String KEY_TOKEN = KEY + "_token";
    private static final String KEY_USERNAME = KEY + "_username";
    private static final String KEY_ISAUTO = KEY + "_isAuto_login";

    public static String imeil;
    public static String appid;
    public static String gameid;
    public static String appKey;
    /**
     * Default agent id, kept when no meta-data is present or the channel is not numeric.
     */
    public static int agentid=100;
    private static DeviceManager mManager;

    /**
     * Only the Context of the first call is used; later calls return the existing instance
     * whatever the argument.
     */
    static public DeviceManager getInstance(Context mContext) {
        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(mContext);
                }
            }
        }
        return mManager;
    }


    private DeviceManager(Context context) {
        this.init(context);
    }


    private void init(Context context) {
        getGameAndAppId(context);
    }

    /**
     * 1.获取唯一Imei
     * 2.获取游戏 AGENT
     * 3.获取唯一的 APPID
     */
    private void getGameAndAppId(Context context) {
        //1.获取唯一Imei
        PackageManager pm = context.getPackageManager();
        imeil = getImei(context);
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            // Without meta-data, appid, gameid, appKey and agentid keep their previous values
            // (null, or 100 for agentid).
            if (bundle == null)
                return;
            //获取 APPID
            appid = bundle.getInt("SY_APPID") + "";
            //获取 GAMEID
            gameid = bundle.getInt("SY_GAMEID") + "";
           String agent = String.valueOf(bundle.getInt("SY_AGENT"));
            // 获取APPKEY
            appKey = bundle.getString("SY_APPKEY");

            String channel = getChannel(context);
            MgLog.msg("channel = " + channel);
            try {
                // The APK channel takes precedence over SY_AGENT. agent comes from String.valueOf
                // of an int and is never empty, so a missing SY_AGENT sets agentid to 0.
                if (null == channel || "".equals(channel)) {
                    if (!TextUtils.isEmpty(agent)) {
                        agentid = Integer.parseInt(agent);
                    }
                } else {
                    // If the channel is not numeric, parseInt throws and the empty catch leaves
                    // agentid unchanged.
                    agentid = Integer.parseInt(channel);
                    MgLog.msg("不为空");
                }
                MgLog.msg("agentid =" + agentid);
            } catch (NumberFormatException e) {

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public String getImei(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE);
        try {
            // Writes the static field as well as returning it; if the call throws, the previous
            // value is returned.
            imeil = Util.getUniquePsuedoID();
        } catch (Exception e) {

        }
        return imeil;
    }


    /**
     * Scans the APK's zip entries for the first name starting with META-INF/gamechannel and
     * returns the text between the first and second underscore: "META-INF/gamechannel_2045_x" and
     * "META-INF/gamechannel_2045" both give "2045". No matching entry, an unreadable APK, or a
     * name without an underscore gives "".
     */
    public String getChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.split("_")[1];
        } else {
            return "";
        }
    }
}
