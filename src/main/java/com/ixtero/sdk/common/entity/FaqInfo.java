/*
 * Carries a title and content pair that Gson fills from the keys "title" and "content". It travels
 * as a Parcelable whose two strings are written and read in the same order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FaqInfo implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public FaqInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title goes first and content second. The constructor below reads them back in that
        // order, so swapping one side alone would exchange the two values.
        dest.writeString(title);
        dest.writeString(content);
    }

    public FaqInfo(final Parcel source) {
        title = source.readString();
        content = source.readString();
    }

    public static final Creator<FaqInfo> CREATOR = new Creator<FaqInfo>() {
        @Override
        public FaqInfo createFromParcel(Parcel source) {
            return new FaqInfo(source);
        }

        @Override
        public FaqInfo[] newArray(int size) {
            return new FaqInfo[size];
        }
    };
}
