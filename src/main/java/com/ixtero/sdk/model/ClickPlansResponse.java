/*
 * Holds a Gson-parsed plan list result: an int code, a PlanExtra block and a list of PublishItem
 * entries. A key missing from the JSON keeps its field initializer, so extra and data are non-null
 * unless the JSON sends an explicit null for them.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @description 连点方案请求结果
 */
public class ClickPlansResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("extra")
    public PlanExtra extra = new PlanExtra();
    @SerializedName("data")
    public ArrayList<PublishItem> data = new ArrayList<>();

    public ArrayList<PublishItem> getData() {
        return data;
    }

    public PlanExtra getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "GmResponseRemoteSimulateClickPlansModel{" +
                "code=" + code +
                ", extra=" + extra +
                ", data=" + data +
                '}';
    }

    public class PlanExtra {
        /**
         * An int, so a missing or null key leaves it at 0, because Gson writes no null into a
         * primitive field.
         */
        @SerializedName("whiteAudit")
        public int whiteAudit = 0;

        public int getWhiteAudit() {
            return whiteAudit;
        }

        @Override
        public String toString() {
            return "PlanExtra{" +
                    "whiteAudit=" + whiteAudit +
                    '}';
        }
    }
}
