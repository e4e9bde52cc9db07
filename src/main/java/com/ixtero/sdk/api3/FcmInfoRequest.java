/*
 * Asks the union base URL for command 1501 for a username. A non-empty 1501 reply becomes an
 * FcmInfo holding state, interval, type and two tip strings, kept for getFcmInfo. Unlike most
 * handlers here, a reply that is not valid JSON sets success to false and makes the handler return
 * false. A missing key just reads as 0 or an empty string.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmInfoRequest extends BatchRequest {

    public FcmInfo fcmInfo;

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 1501 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A new FcmInfo is built for each 1501 reply and replaces the field, and the local
                // variable shadows the field until setFcmInfo runs.
                FcmInfo fcmInfo = new FcmInfo();
                fcmInfo.setFcmState(jsonObject.optInt("fcmstate"));
                fcmInfo.setFcmInterval(jsonObject.optInt("fcminterval"));
                fcmInfo.setFcmType(jsonObject.optInt("fcmtype"));
                fcmInfo.setFcmTip(jsonObject.optString("fcmtip"));
                fcmInfo.setFcmTip2(jsonObject.optString("fcmtip2"));
                setFcmInfo(fcmInfo);
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the parse-failure path returns false; any other command, or an empty
                // result, falls through to true.
                setSuccess(false);
                return false;
            }
        }
        return true;
    }

    public FcmInfoRequest requestFcmInfo(String username) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 1501);
        // username must not be null, since Hashtable rejects null values.
        hashtable.put("username", username);
        list.add(hashtable);
        send(new FcmInfoUrl(), list);
        return this;
    }

    public FcmInfo getFcmInfo() {
        return fcmInfo;
    }

    public void setFcmInfo(FcmInfo fcmInfo) {
        this.fcmInfo = fcmInfo;
    }

    public class FcmInfoUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    /**
     * Plain Serializable holder for the five values from a 1501 reply, filled through its setters
     * by the handler.
     */
    public static class FcmInfo implements Serializable {

        public int fcmState;
        public int fcmInterval;
        public int fcmType;
        public String fcmTip;
        public String fcmTip2;

        @Override
        public String toString() {
            // The five values are joined by pipes in field order: state 1, interval 60, type 2 and
            // tips "a" and "b" give 1|60|2|a|b, and a null tip prints as null.
            return String.format("%s|%s|%s|%s|%s", fcmState, fcmInterval, fcmType, fcmTip, fcmTip2);
        }

        public void setFcmInterval(int fcmInterval) {
            this.fcmInterval = fcmInterval;
        }

        public void setFcmState(int fcmState) {
            this.fcmState = fcmState;
        }

        public void setFcmType(int fcmType) {
            this.fcmType = fcmType;
        }

        public void setFcmTip(String fcmTip) {
            this.fcmTip = fcmTip;
        }

        public void setFcmTip2(String fcmTip2) {
            this.fcmTip2 = fcmTip2;
        }

        public int getFcmInterval() {
            return fcmInterval;
        }

        public int getFcmState() {
            return fcmState;
        }

        public int getFcmType() {
            return fcmType;
        }

        public String getFcmTip() {
            return fcmTip;
        }

        public String getFcmTip2() {
            return fcmTip2;
        }
    }
}
