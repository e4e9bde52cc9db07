/*
 * Carries an app box URL, title and package name, parsed from JSON through Gson and passed between
 * components as a Parcelable; only the URL and package name have getters, so the title travels
 * with the object but is not read out here.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AppBoxInfo implements Parcelable {

    @SerializedName("appboxurl")
    private String appBoxUrl;
    @SerializedName("appboxtitle")
    private String appBoxTitle;
    @SerializedName("appboxpackagename")
    private String appBoxPackageName;

    public AppBoxInfo() {

    }

    /**
     * Makes a new Gson per call; keys other than appboxurl, appboxtitle and appboxpackagename are
     * ignored, and absent ones leave their fields null.
     */
    public static AppBoxInfo parse(String json) {
        return new Gson().fromJson(json, AppBoxInfo.class);
    }

    public String getAppBoxUrl() {

        return appBoxUrl;
    }

    public String getAppBoxPackageName() {
        return appBoxPackageName;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title goes first, then URL and package name, unlike the declaration order; the Parcel
        // constructor reads in this same order.
        dest.writeString(this.appBoxTitle);
        dest.writeString(this.appBoxUrl);
        dest.writeString(this.appBoxPackageName);
    }

    public AppBoxInfo(Parcel in) {
        this.appBoxTitle = in.readString();
        this.appBoxUrl = in.readString();
        this.appBoxPackageName = in.readString();
    }

    public static final Creator<AppBoxInfo> CREATOR = new Creator<AppBoxInfo>() {
        @Override
        public AppBoxInfo createFromParcel(Parcel source) {
            return new AppBoxInfo(source);
        }

        @Override
        public AppBoxInfo[] newArray(int size) {
            return new AppBoxInfo[size];
        }
    };
}
