/*
 * Holds an activity image URL with the jump target behind it, parsed from JSON where the target is
 * a nested object under actobj. fromJson2 builds one directly from a JSON string, and the Parcel
 * code nests the JumpInfo using JumpInfo's own parcel format.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RandomActivityInfo implements Parcelable
{
    /**
     * 图片地址
     */
    @SerializedName("imgurl")
    private String imgUrl;

    /**
     * 跳转信息
     */
    @SerializedName("actobj")
    private JumpInfo jumpInfo;

    public RandomActivityInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(imgUrl);
        // writeParcelable also records the class, so readParcelable can find JumpInfo's CREATOR; a
        // null jumpInfo is written as a marker and read back as null.
        dest.writeParcelable(jumpInfo, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RandomActivityInfo> CREATOR = new Creator<RandomActivityInfo>()
    {
        @Override
        public RandomActivityInfo createFromParcel(Parcel in)
        {
            return new RandomActivityInfo(in);
        }

        @Override
        public RandomActivityInfo[] newArray(int size)
        {
            return new RandomActivityInfo[size];
        }
    };

    public RandomActivityInfo(Parcel in)
    {
        imgUrl = in.readString();
        jumpInfo = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public JumpInfo getJumpInfo()
    {
        return jumpInfo;
    }

    public static RandomActivityInfo fromJson2(String json)
    {
        // A new Gson is created on each call, and the nested actobj object becomes a JumpInfo
        // through its own annotations.
        Gson mGson = new Gson();
        return mGson.fromJson(json, RandomActivityInfo.class);
    }

    public String getImgUrl()
    {
        return imgUrl;
    }
}
