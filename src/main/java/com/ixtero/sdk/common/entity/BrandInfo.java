/*
 * Brand settings for the box: a float icon, a login icon and a coin display name, parsed from JSON
 * through Gson and carried as a Parcelable.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BrandInfo implements Parcelable {

    @SerializedName("box_float_icon")
    private String floatIcon;
    @SerializedName("box_login_icon")
    private String loginIcon;
    @SerializedName("coin_name")
    private String coinName;


    public BrandInfo() {

    }


    /**
     * Maps box_float_icon, box_login_icon and coin_name onto the fields; a key that is absent
     * leaves its getter returning null, and a null or empty input returns null.
     */
    public static BrandInfo parse(String json) {
        return new Gson().fromJson(json, BrandInfo.class);
    }

    public String getFloatIcon() {
        return floatIcon;
    }

    public String getLoginIcon() {
        return loginIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCoinName() {
        return coinName;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go in declaration order and the Parcel constructor reads them back in
        // that order; a null string round-trips as null.
        dest.writeString(this.floatIcon);
        dest.writeString(this.loginIcon);
        dest.writeString(this.coinName);
    }

    public BrandInfo(Parcel in) {
        this.floatIcon = in.readString();
        this.loginIcon = in.readString();
        this.coinName = in.readString();
    }

    public static final Parcelable.Creator<BrandInfo> CREATOR = new Parcelable.Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel source) {
            return new BrandInfo(source);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }
    };
}
