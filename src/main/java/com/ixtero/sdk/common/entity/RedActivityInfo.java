/*
 * Holds a red packet activity from JSON: its theme name, claim period, start and end times, and
 * withdrawal frequency, all as strings. Only period has a getter, and there is no no-argument
 * constructor. Instances come from Gson or from the Parcel constructor, which reads the five
 * strings in the order writeToParcel writes them.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedActivityInfo implements Parcelable
{
    /**
     * 红包活动主题
     */
    @SerializedName("name")
    private String name;
    /**
     * 红包活动领取周期
     */
    @SerializedName("period")
    private String period;
    /**
     * 开始时间
     */
    @SerializedName("start_time")
    private String startTime;
    /**
     * 结束时间
     */
    @SerializedName("end_time")
    private String endTime;
    /***
     * 用户提现频率
     */
    @SerializedName("withdraw_frequency")
    private String withdrawFrequency;

    public RedActivityInfo(Parcel in)
    {
        name = in.readString();
        period = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        withdrawFrequency = in.readString();
    }

    public String getPeriod()
    {
        // Returns the raw string from the JSON period key; it is not parsed here.
        return period;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(period);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(withdrawFrequency);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RedActivityInfo> CREATOR = new Creator<RedActivityInfo>()
    {
        @Override
        public RedActivityInfo createFromParcel(Parcel in)
        {
            return new RedActivityInfo(in);
        }

        @Override
        public RedActivityInfo[] newArray(int size)
        {
            return new RedActivityInfo[size];
        }
    };
}
