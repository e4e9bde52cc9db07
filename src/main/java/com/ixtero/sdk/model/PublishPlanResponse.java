/*
 * Gson model of a publish request result: the plan id, an int status and a reason text.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * @description 发布方案请求结果
 */
public class PublishPlanResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("status")
    public int status;
    @SerializedName("reason")
    public String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Omits reason, so a logged instance does not show it.
     */
    @Override
    public String toString() {
        return "GmResponseSimulateClickPublishPlansModel{" +
                "id='" + id + '\'' +
                ", status=" + status +
                '}';
    }
}
