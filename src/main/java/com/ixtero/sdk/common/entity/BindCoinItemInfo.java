/*
 * One bound coin entry with its start and end times kept as raw strings, filled by Gson and passed
 * as a Parcelable; BindCoinInfo collects these in its detail list.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class BindCoinItemInfo implements Parcelable {

    /**
     * BigDecimal keeps decimal amounts exact, so adding 0.1 and 0.2 gives exactly 0.3 rather than
     * a binary approximation.
     */
    @SerializedName("bindcoin")
    private BigDecimal bindCoin;                //绑定币
    @SerializedName("starttime")
    private String startTime;                   //开始时间
    @SerializedName("endtime")
    private String endTime;                     //结束时间

    public BindCoinItemInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialized rather than written as a primitive; the constructor below casts it back, then
        // reads startTime and endTime in the same order.
        dest.writeSerializable(this.bindCoin);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public BindCoinItemInfo(Parcel in) {
        this.bindCoin = (BigDecimal) in.readSerializable();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    public static final Parcelable.Creator<BindCoinItemInfo> CREATOR = new Parcelable.Creator<BindCoinItemInfo>() {
        @Override
        public BindCoinItemInfo createFromParcel(Parcel source) {
            return new BindCoinItemInfo(source);
        }

        @Override
        public BindCoinItemInfo[] newArray(int size) {
            return new BindCoinItemInfo[size];
        }
    };
}
