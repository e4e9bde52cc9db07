/*
 * Turns a JSON config string into one reporter instance. create reads per-target flags and copies
 * ids and names into a ReportBean when a flag equals "1". createImpl then picks a reporter class
 * by the first complete id pair, builds its init parameters and creates it by reflection through a
 * constructor taking one JSONObject. Every failure path (empty config, bad JSON or a reflection
 * error) ends in an UndefinedReportImpl, so callers never get null.
 */
package com.elbeto.sdk.union.plugin.report;

import android.text.TextUtils;

import com.elbeto.sdk.union.plugin.report.base.BaseReportImpl;
import com.elbeto.sdk.union.plugin.report.bean.ReportBean;
import com.elbeto.sdk.union.plugin.report.impl.UndefinedReportImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFactory {
    /**
     * Flags are compared with equals("1"), so a missing key (optString gives "") or any other
     * value leaves that target's fields unset in the bean.
     */
    public static BaseReportImpl create(String config, String channelId, boolean debug) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                ReportBean bean = new ReportBean();
                if (jsonObject.optString("isUploadAiqiyi").equals("1")) {
                    bean.setAiQiYiAppId(jsonObject.optString("aiqiyiAppId"));
                }
                if (jsonObject.optString("isUploadBaidu").equals("1")) {
                    bean.setBaiduAppId(jsonObject.optString("baiduAppId"));
                    bean.setBaiduAppKey(jsonObject.optString("baiduAppKey"));
                }
                if (jsonObject.optString("isUploadUcGism").equals("1")) {
                    bean.setUcGiSMAppId(jsonObject.optString("ucGismAppId"));
                    bean.setUcGiSMAppName(jsonObject.optString("ucGismAppName"));
                }
                if (jsonObject.optString("isUploadKuaishou").equals("1")) {
                    bean.setKuAiShouAppId(jsonObject.optString("kuaishouAppId"));
                    bean.setKuAiShouAppName(jsonObject.optString("kuaishouAppName"));
                }
                if (jsonObject.optString("isuploadtoutiao").equals("1")) {
                    bean.setByteDanceAppId(jsonObject.optString("toutiaoAppId"));
                    bean.setByteDanceAppName(jsonObject.optString("toutiaoAppName"));
                }

                if (jsonObject.optString("isUploadgdt").equals("1")) {
                    bean.setUserActionSetID(jsonObject.optString("UserActionSetID"));
                    bean.setAppSecretKey(jsonObject.optString("AppSecretKey"));
                }
                return createImpl(bean, channelId, debug);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new UndefinedReportImpl();
    }

    static BaseReportImpl createImpl(final ReportBean reportBean, String channelId, boolean debug) {
        if (reportBean != null) {
            // Default when no pair below is complete; it is still loaded by reflection, with an
            // empty parameter object.
            String className = "com.elbeto.sdk.union.plugin.report.impl.UndefinedReportImpl";
            JSONObject parameter = new JSONObject();
            // Pairs are checked in a fixed order and only the first with both values non-empty is
            // used, so enabling several targets still yields one reporter.
            if (!TextUtils.isEmpty(reportBean.getKuAiShouAppId()) && !TextUtils.isEmpty(reportBean.getKuAiShouAppName())) {
                className = "com.elbeto.sdk.union.plugin.report.impl.KuaiShouReportImpl";
                try {
                    parameter.put("APP_ID", reportBean.getKuAiShouAppId());
                    parameter.put("APP_KEY", reportBean.getKuAiShouAppName());
                    parameter.put("CHANNEL_ID", channelId);
                    parameter.put("DEBUG", debug);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(reportBean.getByteDanceAppId()) && !TextUtils.isEmpty(reportBean.getByteDanceAppName())) {
                className = "com.elbeto.sdk.union.plugin.report.impl.ByteDanceReportImpl";
                try {
                    // This branch sets no APP_KEY, and the GdtReportImpl branch below sets no
                    // CHANNEL_ID.
                    parameter.put("APP_ID", reportBean.getByteDanceAppId());
                    parameter.put("CHANNEL_ID", channelId);
                    parameter.put("DEBUG", debug);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(reportBean.getUserActionSetID()) && !TextUtils.isEmpty(reportBean.getAppSecretKey())) {
                // Example: config {"isUploadgdt":"1","UserActionSetID":"42","AppSecretKey":"k"}
                // with debug false and no earlier pair set yields a GdtReportImpl built with
                // {"APP_ID":"42","APP_KEY":"k","DEBUG":false}.
                className = "com.elbeto.sdk.union.plugin.report.impl.GdtReportImpl";
                try {
                    parameter.put("APP_ID", reportBean.getUserActionSetID());
                    parameter.put("APP_KEY", reportBean.getAppSecretKey());
                    parameter.put("DEBUG", debug);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                Class<?> sImpl = Class.forName(className);
                // Each candidate class needs a public constructor taking one JSONObject; without
                // one, NoSuchMethodException is raised and caught below.
                Constructor<?> constructor = sImpl.getConstructor(JSONObject.class);
                return (BaseReportImpl) constructor.newInstance(parameter);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                // Reflection failures, including an exception thrown inside the target
                // constructor, are only printed and answered with a directly built
                // UndefinedReportImpl.
                e.printStackTrace();
            }
        }
        return new UndefinedReportImpl();
    }
}
