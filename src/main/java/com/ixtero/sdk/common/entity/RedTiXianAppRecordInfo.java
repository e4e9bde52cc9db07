/*
 * Holds one withdrawal application record as plain strings. Gson fills the fields from the JSON
 * keys named in the @SerializedName annotations, and the Parcelable methods let a record travel
 * between Android components. The Parcel constructor and writeToParcel share one fixed field
 * order, and that order is the only contract between them. Outside code can read only the
 * application time, the amount and the status.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 红包提现申请记录
 */
public class RedTiXianAppRecordInfo implements Parcelable {
    /**
     * Every field is a String, so values such as the amount, the times and the status reach
     * callers as unparsed text.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("appid")
    private String appId;
    @SerializedName("userid")
    private String userId;
    @SerializedName("period")
    private String period;
    @SerializedName("imei")
    private String imei;
    @SerializedName("ip")
    private String ip;
    @SerializedName("apply_money")
    private String applyMoney;
    @SerializedName("rolename")
    private String roleName;
    @SerializedName("roleid")
    private String roleId;
    @SerializedName("serverid")
    private String serverId;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("application_time")
    private String applicationTime;

    /**
     * 红包提现日期
     */
    @SerializedName("application_time_ymd")
    private String applicatioTtimeYmd;
    @SerializedName("review_time")
    private String reviewTime;
    /**
     * 审核状态
     */
    @SerializedName("status")
    private String status;
    /**
     * 发放状态
     */
    @SerializedName("receive_status")
    private String receiveStatus;
    @SerializedName("remark")
    private String remark;
    @SerializedName("inserttime")
    private String insertTime;

    /**
     * Reads the eighteen strings in exactly the order writeToParcel writes them. A field added,
     * removed or moved in one method must be mirrored in the other, or every later field lands in
     * the wrong slot.
     */
    public RedTiXianAppRecordInfo(Parcel in) {
        id = in.readString();
        appId = in.readString();
        userId = in.readString();
        period = in.readString();
        imei = in.readString();
        ip = in.readString();
        applyMoney = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        applicationTime = in.readString();
        applicatioTtimeYmd = in.readString();
        reviewTime = in.readString();
        status = in.readString();
        receiveStatus = in.readString();
        remark = in.readString();
        insertTime = in.readString();
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Android looks up this static field by name when it unparcels the class; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<RedTiXianAppRecordInfo> CREATOR = new Creator<RedTiXianAppRecordInfo>() {
        @Override
        public RedTiXianAppRecordInfo createFromParcel(Parcel in) {
            return new RedTiXianAppRecordInfo(in);
        }

        @Override
        public RedTiXianAppRecordInfo[] newArray(int size) {
            return new RedTiXianAppRecordInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because only strings are written. writeString accepts null, so a field
     * missing from the JSON stays null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(appId);
        out.writeString(userId);
        out.writeString(period);
        out.writeString(imei);
        out.writeString(ip);
        out.writeString(applyMoney);
        out.writeString(roleName);
        out.writeString(roleId);
        out.writeString(serverId);
        out.writeString(serverName);
        out.writeString(applicationTime);
        out.writeString(applicatioTtimeYmd);
        out.writeString(reviewTime);
        out.writeString(status);
        out.writeString(receiveStatus);
        out.writeString(remark);
        out.writeString(insertTime);
    }
}
