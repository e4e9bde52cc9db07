/*
 * Reads per-package configuration files under the hmcp-apkinfos directory of external storage,
 * plus one fixed system file, and turns them into SDK objects. Each public reader goes through
 * readFile, which joins all lines of a file into one string and returns null when the file is
 * absent. The three AuthInfo readers share one file, stored as Base64 of a JSON object, and each
 * pulls different keys from it. readPayInfo also overwrites the global UrlConfig.authUrl that
 * MessageRegistry posts its registration to, so it has to run first for that value to be used.
 */
package com.veltefen.messagesdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.LinkBean;
import com.veltefen.messagesdk.entity.PayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class ApkInfoReader {

    /**
     * Expects comma-separated text: before the first comma is the cid, after the last comma the
     * mtoken, and everything between is the service id, so "a,b,c,d" gives cid "a", sid "b,c",
     * mtoken "d". Fewer than two commas makes substring throw, which is caught and yields null, as
     * does a missing or empty file.
     */
    public static CidInfo readCidInfo(String pkgName) {
        String filePath = getStoragePath() + String.format("/hmcp-apkinfos/%s-cid", pkgName);
        String data = readFile(filePath);
        if (data != null && !data.equals("")) {
            try {
                String cid = data.substring(0, data.indexOf(","));
                String sid = data.substring(data.indexOf(",") + 1, data.lastIndexOf(","));
                String mtoken = data.substring(data.lastIndexOf(",") + 1);
                return new CidInfo(cid, sid, mtoken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String readSystemInfo() {
        String filePath = "/system/hmcp-info";
        return readFile(filePath);
    }

    /**
     * Defaults to true, so reporting stays on when the file is missing, empty, not Base64 JSON, or
     * lacks the isReportMsg key.
     */
    public static boolean isReportMsgEnabled(String pkg) {
        boolean msgEnabled = true;
        String filePath = getStoragePath() + String.format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", pkg);
        String data = readFile(filePath);
        if (!TextUtils.isEmpty(data)) {
            try {
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(data);
                msgEnabled = jsonObject.optBoolean("isReportMsg", true);
                SdkLog.logDebug("isReportMSG" + msgEnabled);
            } catch (Exception e) {
                SdkLog.logException(e);
            }
        }
        return msgEnabled;
    }


    /**
     * Always returns a LinkBean; when the file is missing or cannot be decoded its fields stay
     * unset, and absent keys become empty strings through optString.
     */
    public static LinkBean readLinkBean(String pkg) {
        LinkBean linkBean = new LinkBean();
        String filePath = getStoragePath() + String.format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", pkg);
        String data = readFile(filePath);
        if (!TextUtils.isEmpty(data)) {
            try {
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(data);
                String socketUrl = jsonObject.optString("socketUrl");
                String bId = jsonObject.optString("bid");
                String sign = jsonObject.optString("sign");
                SdkLog.logDebug("socketUrl" + socketUrl);
                linkBean.setSocketUrl(socketUrl);
                linkBean.setbId(bId);
                linkBean.setSign(sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return linkBean;
    }

    /**
     * Returns null unless the file decodes to JSON; a missing clientType becomes 0, and a
     * non-empty authUrl replaces the static UrlConfig.authUrl.
     */
    public static PayInfo readPayInfo(String pkg) {
        PayInfo payInfo = null;
        String filePath = getStoragePath() + String.format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info", pkg);
        String data = readFile(filePath);
        if (!TextUtils.isEmpty(data)) {
            try {
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(data);
                String authUrl = jsonObject.optString("authUrl");
                int clientType = jsonObject.optInt("clientType", 0);
                String payStr = jsonObject.optString("payStr");
                SdkLog.logDebug("payInfo:" + payStr);
                payInfo = new PayInfo(clientType, payStr);
                if (!TextUtils.isEmpty(authUrl)) {
                    UrlConfig.authUrl = authUrl;
                }
                SdkLog.logDebug(data + ":" + UrlConfig.authUrl);
            } catch (Exception e) {
                SdkLog.logDebug(e.getMessage());
            }
        }
        return payInfo;
    }


    /**
     * Line breaks are dropped while joining, so Base64 wrapped over several lines comes back as
     * one string; an empty file gives "", and a read error returns what was read before it.
     */
    private static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            SdkLog.logError(filePath + " no exists");
            return null;
        }
        StringBuffer str = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String str1 = null;
            while ((str1 = reader.readLine()) != null) {
                str.append(str1);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return str.toString();
    }

    public static String readApkInfo(String pkg) {
        String filePath = getStoragePath() + String.format("/hmcp-apkinfos/%s.info", pkg);
        return readFile(filePath);
    }


    /**
     * Returns null when external storage is not mounted.
     */
    public static String getStoragePath() {
        String path = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return path;
    }
}
