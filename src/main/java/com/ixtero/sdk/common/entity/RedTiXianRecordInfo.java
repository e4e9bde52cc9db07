/*
 * Holds one withdrawal record as the server delivers it. Gson maps JSON keys onto the fields, and
 * the Parcelable code copies them through a Parcel so a record can pass between Android
 * components. Twelve string fields are followed by an int status, and the Parcel constructor must
 * read them in the order writeToParcel produces them.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 红包提现记录
 */
public class RedTiXianRecordInfo implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("orderkey")
    private String orderKey;
    @SerializedName("period")
    private String period;
    @SerializedName("appid")
    private String appId;
    @SerializedName("rolename")
    private String roleName;
    @SerializedName("roleid")
    private String roleId;
    @SerializedName("serverid")
    private String serverId;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("apply_money")
    private String applyMoney;
    @SerializedName("application_time")
    private String applicationTime;
    /**
     * 领取红包时间
     */
    @SerializedName("release_time")
    private String releaseTime;
    @SerializedName("inserttime")
    private String insertTime;
    /**
     * 发放状态
     */
    @SerializedName("status")
    private int status;

    /**
     * Reads the twelve strings in write order, orderKey second, before the single int.
     */
    public RedTiXianRecordInfo(Parcel in) {
        id = in.readString();
        orderKey = in.readString();
        period = in.readString();
        appId = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        applyMoney = in.readString();
        applicationTime = in.readString();
        releaseTime = in.readString();
        insertTime = in.readString();
        // The int comes last on both sides. Reading it with readString, or moving it on one side
        // only, would shift the parcel position and corrupt the record.
        status = in.readInt();
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public int getStatus() {
        return status;
    }

    /**
     * createFromParcel hands the Parcel to the constructor above, and newArray only allocates.
     */
    public static final Creator<RedTiXianRecordInfo> CREATOR = new Creator<RedTiXianRecordInfo>() {
        @Override
        public RedTiXianRecordInfo createFromParcel(Parcel in) {
            return new RedTiXianRecordInfo(in);
        }

        @Override
        public RedTiXianRecordInfo[] newArray(int size) {
            return new RedTiXianRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same thirteen values the constructor reads, strings first and then status as an
     * int; null strings are kept as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(orderKey);
        out.writeString(period);
        out.writeString(appId);
        out.writeString(roleName);
        out.writeString(roleId);
        out.writeString(serverId);
        out.writeString(serverName);
        out.writeString(applyMoney);
        out.writeString(applicationTime);
        out.writeString(releaseTime);
        out.writeString(insertTime);
        out.writeInt(status);
    }
}
