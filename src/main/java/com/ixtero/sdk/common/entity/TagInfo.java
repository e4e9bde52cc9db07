/*
 * Describes a tag by name, background color, text color and image. Gson maps it from JSON, and it
 * crosses component boundaries as a Parcelable whose four strings are written and read back in the
 * same order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TagInfo implements Parcelable {

    /**
     * The JSON key "name" fills tag, and "image" below fills icon.
     */
    @SerializedName("name")
    private String tag;

    @SerializedName("color")
    private String color;

    @SerializedName("textcolor")
    private String textColor;

    @SerializedName("image")
    private String icon;

    public TagInfo() {
    }


    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.color);
        dest.writeString(this.textColor);
        dest.writeString(this.icon);
    }

    /**
     * Reads the four strings in the exact order writeToParcel wrote them.
     */
    public TagInfo(Parcel in) {
        this.tag = in.readString();
        this.color = in.readString();
        this.textColor = in.readString();
        this.icon = in.readString();
    }
}
