/*
 * Carries one claim record as JSON-mapped strings that Gson fills through the serialized names,
 * and passes it between components as a Parcelable. The Parcel constructor and writeToParcel
 * handle all seventeen fields as strings in one shared order, so a field reordered or added on one
 * side only shifts every value after it. Only desc, insertTime and money have getters.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedClaimRecordInfo implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("appid")
    private String appId;
    /**
     * day_limit, level, power and money are mapped as strings even if the server sends numbers, so
     * a caller doing arithmetic must parse them and handle null or non-numeric text.
     */
    @SerializedName("day_limit")
    private String dayLimit;
    @SerializedName("uid")
    private String uid;
    @SerializedName("reg_ver")
    private String regVer;
    @SerializedName("reg_time")
    private String regTime;
    @SerializedName("period")
    private String period;
    @SerializedName("type")
    private String type;
    @SerializedName("level")
    private String level;
    @SerializedName("power")
    private String power;
    @SerializedName("money")
    private String money;
    @SerializedName("serverid")
    private String serverId;
    @SerializedName("roleid")
    private String roleId;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("inserttime")
    private String insertTime;
    @SerializedName("desc")
    private String desc;

    /**
     * Reads in the same order writeToParcel writes, starting with id and ending with desc.
     */
    public RedClaimRecordInfo(Parcel in) {
        id = in.readString();
        productId = in.readString();
        appId = in.readString();
        dayLimit = in.readString();
        uid = in.readString();
        regVer = in.readString();
        regTime = in.readString();
        period = in.readString();
        type = in.readString();
        level = in.readString();
        power = in.readString();
        money = in.readString();
        serverId = in.readString();
        roleId = in.readString();
        addTime = in.readString();
        insertTime = in.readString();
        desc = in.readString();
    }

    /**
     * Lets the system recreate instances from a Parcel. Arrays from newArray hold nulls.
     */
    public static final Creator<RedClaimRecordInfo> CREATOR = new Creator<RedClaimRecordInfo>() {
        @Override
        public RedClaimRecordInfo createFromParcel(Parcel in) {
            return new RedClaimRecordInfo(in);
        }

        @Override
        public RedClaimRecordInfo[] newArray(int size) {
            return new RedClaimRecordInfo[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getInsertTime() {
        return insertTime;
    }

    /**
     * Returns the raw string from JSON with no parsing or formatting applied.
     */
    public String getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(productId);
        dest.writeString(appId);
        dest.writeString(dayLimit);
        dest.writeString(uid);
        dest.writeString(regVer);
        dest.writeString(regTime);
        dest.writeString(period);
        dest.writeString(type);
        dest.writeString(level);
        dest.writeString(power);
        dest.writeString(money);
        dest.writeString(serverId);
        dest.writeString(roleId);
        dest.writeString(addTime);
        dest.writeString(insertTime);
        dest.writeString(desc);
    }
}
