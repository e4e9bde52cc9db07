/*
 * Holds one payment record parsed from JSON: order id, amount, payment type and target
 * descriptions, a tip, a numeric time and a preformatted time string. It has no getters, and
 * writeToParcel and the Parcel constructor move its seven fields in one order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayRecordInfo implements Parcelable
{
    @SerializedName("orderid")
    private String orderId;
    /**
     * money is an int, so the JSON money value must be a whole number for Gson to parse it here.
     */
    @SerializedName("money")
    private int money;
    @SerializedName("paytypedesc")
    private String payTypeDesc;
    @SerializedName("targetdesc")
    private String targetDesc;
    /**
     * 提示语
     */
    @SerializedName("tip")
    private String tip;
    /**
     * 时间
     */
    @SerializedName("time")
    private long time;
    /**
     * 时间文本
     */
    @SerializedName("timestring")
    private String timeStr;

    public PayRecordInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(orderId);
        dest.writeInt(money);
        dest.writeString(payTypeDesc);
        dest.writeString(targetDesc);
        dest.writeString(tip);
        // time is a long and written with writeLong; the constructor must use readLong at the same
        // spot or timeStr would be read from the wrong position.
        dest.writeLong(time);
        dest.writeString(timeStr);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PayRecordInfo> CREATOR = new Creator<PayRecordInfo>()
    {
        @Override
        public PayRecordInfo createFromParcel(Parcel in)
        {
            return new PayRecordInfo(in);
        }

        @Override
        public PayRecordInfo[] newArray(int size)
        {
            return new PayRecordInfo[size];
        }
    };

    public PayRecordInfo(Parcel in)
    {
        orderId = in.readString();
        money = in.readInt();
        payTypeDesc = in.readString();
        targetDesc = in.readString();
        tip = in.readString();
        time = in.readLong();
        timeStr = in.readString();
    }
}
