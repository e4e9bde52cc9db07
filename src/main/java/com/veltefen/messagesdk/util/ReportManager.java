/*
 * Sends numbered analytics events as JSON to a report URL through a lazily created singleton.
 * Nothing is sent until init succeeds with a cidInfo and a non-empty address; before that report
 * and postReport return at once. Every event merges the shared commonParams with eventId and
 * eventInfo, and a failed post is followed by one 4020 event carrying the failed report.
 */
package com.veltefen.messagesdk.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.network.HttpClient;
import com.veltefen.messagesdk.network.HttpResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ReportManager instance = null;

    private boolean               enabled;
    private CidInfo               cidInfo;
    private String                reportUrl;
    private final Map<String, String> commonParams = new ArrayMap<>();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }


    public void init(CidInfo cidInfo, String reportAddress) {
        SdkLog.logDebug("");
        if (cidInfo == null || TextUtils.isEmpty(reportAddress)) {
            SdkLog.logError("cidInfo:"+cidInfo+",cfAddress:"+reportAddress);
            return;
        }
        // For address A, service id s1 and cid c1 the URL becomes A?id=s1&cid=c1.
        reportUrl = reportAddress + String.format("?id=%s&cid=%s", cidInfo.getServiceId(), cidInfo.getCid());
        this.cidInfo = cidInfo;
        this.enabled = true;
        commonParams.put("sdk_version", "master-2.2.0-e50df8cd");
        commonParams.put("instanceId", cidInfo.getServiceId());
        commonParams.put("cid", cidInfo.getCid());
    }

    /**
     * Adds or replaces a field sent with every later event; a key init also sets is overwritten if
     * init runs afterwards.
     */
    public void addCommonParam(String key, String value) {
        SdkLog.logDebug("key:" + key + ",value:" + value + ",mCommReport:" + commonParams.toString());
        commonParams.put(key, value);
    }


    /**
     * report data.
     */
    public void report(String eventId, Map<String, Object> object) {
        if (!enabled || cidInfo == null) {
            return;
        }

        // commonParams is copied per event, so eventId and eventInfo never enter the shared map,
        // and a common key named eventId is overwritten here.
        JSONObject report = new JSONObject(commonParams);

        try {
            report.put("eventId", eventId);
            // A null map is sent as an empty string rather than an object.
            report.put("eventInfo", object == null ? "" : new JSONObject(object));
            postReport(report);
        } catch (JSONException e){
            SdkLog.logException(e);
        }
    }


    public void postReport(JSONObject report) {
        if (!enabled || cidInfo == null) {
            return;
        }

        HttpClient.getInstance().postJson(reportUrl, report, new HttpResultListener() {
            @Override
            public void onError(String error) {
                SdkLog.logDebug("response error:" + error);
                // The fallback goes to the same URL and its own failure is only logged, so a
                // failing server gets at most one extra post per report.
                try {
                    JSONObject jsonObject = new JSONObject(commonParams);
                    jsonObject.put("eventId", "4020");
                    jsonObject.put("eventInfo", Base64.encodeToString((report == null ? "" : report.toString()).getBytes(), Base64.DEFAULT));
                    HttpClient.getInstance().postJson(reportUrl, jsonObject, new HttpResultListener() {

                        @Override
                        public void onResult(String result) {
                            SdkLog.logDebug("response:" + result);
                        }

                        @Override
                        public void onError(String error) {
                            SdkLog.logDebug("response error:" + error);
                        }

                    });
                } catch (Exception e) {
                    SdkLog.logException(e);
                }

            }

            @Override
            public void onResult(String result) {
                SdkLog.logDebug("response:" + result);
            }

        });


    }

}
