/*
 * Represents one sub-account, built from JSON by fromJson and passed between components through a
 * Parcel. Five fields come from annotated JSON keys. balanceSecond has no annotation but is still
 * parceled. nickName is the only field with a setter.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SubAccountInfo implements Parcelable {
    /**
     * Named value to compare with getStatus(); the class stores status as the raw int from JSON.
     */
    public static final int STATUS_NORMAL = 1;
    @SerializedName("altid")
    private String altId;
    @SerializedName("cpuid")
    private String cpUid;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("status")
    private int status;
    @SerializedName("apptoken")
    private String appToken;
    private int balanceSecond;

    public SubAccountInfo() {
    }

    /**
     * Creates a new Gson per call; keys missing from the JSON leave strings null and ints 0.
     */
    public static SubAccountInfo fromJson(String json) {
        return new Gson().fromJson(json, SubAccountInfo.class);
    }


    /**
     * Changes only this in-memory copy; a parcel written afterwards carries the new name.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCpUid() {
        return cpUid;
    }


    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes string, string, string, int, string, int; the Parcel constructor depends on this
     * exact sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(altId);
        out.writeString(cpUid);
        out.writeString(nickName);
        out.writeInt(status);
        out.writeString(appToken);
        out.writeInt(balanceSecond);
    }

    public static final Creator<SubAccountInfo> CREATOR = new Creator<SubAccountInfo>() {
        @Override
        public SubAccountInfo[] newArray(int size) {
            return new SubAccountInfo[size];
        }

        @Override
        public SubAccountInfo createFromParcel(Parcel in) {
            return new SubAccountInfo(in);
        }
    };

    /**
     * Reads the values back in the sequence writeToParcel uses. Each of the two ints must stay in
     * its slot, or the strings after it are read from the wrong positions.
     */
    public SubAccountInfo(Parcel in) {
        this.altId = in.readString();
        this.cpUid = in.readString();
        this.nickName = in.readString();
        this.status = in.readInt();
        this.appToken = in.readString();
        this.balanceSecond = in.readInt();
    }

    public String getAltId() {
        return altId;
    }


    public String getAppToken() {
        return appToken;
    }


}
