/*
 * Holds a package name from "android_package" plus three prompt strings and a prompt URL.
 * parseJson builds it from JSON, and it is passed around as a Parcelable. All five fields are
 * strings, written and read in the same order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GlobalConfigPackageInfo implements Parcelable {

    @SerializedName("android_package")
    private String packageName;
    @SerializedName("prompt1")
    private String prompt1;
    @SerializedName("prompt2")
    private String prompt2;
    @SerializedName("prompt3")
    private String prompt3;
    @SerializedName("promptUrl")
    private String promptUrl;


    public GlobalConfigPackageInfo() {
    }

    /**
     * A fresh Gson maps the five keys on each call. Absent keys leave their fields null, a null or
     * empty input returns null, and malformed JSON throws.
     */
    public static GlobalConfigPackageInfo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, GlobalConfigPackageInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go out as package name, prompt1, prompt2, prompt3, then the URL.
        // Because all are strings, an order mismatch with the constructor would swap values
        // without raising any error.
        dest.writeString(packageName);
        dest.writeString(prompt1);
        dest.writeString(prompt2);
        dest.writeString(prompt3);
        dest.writeString(promptUrl);
    }

    public GlobalConfigPackageInfo(final Parcel source) {
        packageName = source.readString();
        prompt1 = source.readString();
        prompt2 = source.readString();
        prompt3 = source.readString();
        promptUrl = source.readString();
    }

    public static final Creator<GlobalConfigPackageInfo> CREATOR = new Creator<GlobalConfigPackageInfo>() {
        @Override
        public GlobalConfigPackageInfo createFromParcel(Parcel source) {
            return new GlobalConfigPackageInfo(source);
        }

        @Override
        public GlobalConfigPackageInfo[] newArray(int size) {
            return new GlobalConfigPackageInfo[size];
        }
    };


}
