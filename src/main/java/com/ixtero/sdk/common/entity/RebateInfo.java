/*
 * Holds one rebate entry from JSON: app id, a nested app object, a voucher amount, update time,
 * text, an integer date and detail. Its only constructor reads from a Parcel. It round-trips
 * through a Parcel, with app nested through AppInfo's own parcel format.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RebateInfo implements Parcelable
{
    /**
     * 应用ID
     */
    @SerializedName("appid")
    private int appId;
    @SerializedName("app")
    private AppInfo app;
    /**
     * 返利的点券数量
     */
    @SerializedName("money")
    private int money;
    /**
     * 更新时间
     */
    @SerializedName("updatetime")
    private String updateTime;
    @SerializedName("text")
    private String text;
    /**
     * date is an int, unlike the string updateTime, so the JSON date key must hold a number.
     */
    @SerializedName("date")
    private int date;
    /**
     * 详情
     */
    @SerializedName("detail")
    private String detail;

    public RebateInfo(Parcel in)
    {
        appId = in.readInt();
        // readParcelable uses AppInfo's class loader to find its CREATOR, and returns null if
        // writeToParcel wrote a null app.
        app = in.readParcelable(AppInfo.class.getClassLoader());
        money = in.readInt();
        updateTime = in.readString();
        text = in.readString();
        date = in.readInt();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(appId);
        dest.writeParcelable(app, flags);
        dest.writeInt(money);
        dest.writeString(updateTime);
        dest.writeString(text);
        dest.writeInt(date);
        dest.writeString(detail);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RebateInfo> CREATOR = new Creator<RebateInfo>()
    {
        @Override
        public RebateInfo createFromParcel(Parcel in)
        {
            return new RebateInfo(in);
        }

        @Override
        public RebateInfo[] newArray(int size)
        {
            return new RebateInfo[size];
        }
    };
}
