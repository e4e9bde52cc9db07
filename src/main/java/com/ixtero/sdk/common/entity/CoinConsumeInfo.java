/*
 * One coin spending record: app name, ordered amount, payment type, time, state and obtained
 * amount, all kept as the server's strings with no numeric or date parsing. Only moneyObtain,
 * payType and time are exposed through getters; the other fields travel only inside the parcel.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoinConsumeInfo implements Parcelable {

    @SerializedName("appname")
    private String appName;
    /**
     * Amounts are strings, so a value like 10.00 keeps its exact server text, and any arithmetic
     * needs parsing first.
     */
    @SerializedName("money_order")
    private String moneyOrder;
    @SerializedName("type")
    private String payType;
    /**
     * Filled from inserttime and kept as text, not converted to a date or timestamp.
     */
    @SerializedName("inserttime")
    private String time;
    @SerializedName("state")
    private String state;
    @SerializedName("money_obtain")
    private String moneyObtain;


    public CoinConsumeInfo() {
    }

    public String getMoneyObtain() {
        return moneyObtain;
    }

    public String getPayType() {
        return payType;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings written in declaration order; the Parcel constructor reads the same six in
        // the same order, so a change to one side needs the same change on the other.
        dest.writeString(this.appName);
        dest.writeString(this.moneyOrder);
        dest.writeString(this.payType);
        dest.writeString(this.time);
        dest.writeString(this.state);
        dest.writeString(this.moneyObtain);
    }

    public CoinConsumeInfo(Parcel in) {
        this.appName = in.readString();
        this.moneyOrder = in.readString();
        this.payType = in.readString();
        this.time = in.readString();
        this.state = in.readString();
        this.moneyObtain = in.readString();
    }

    public static final Parcelable.Creator<CoinConsumeInfo> CREATOR = new Parcelable.Creator<CoinConsumeInfo>() {
        @Override
        public CoinConsumeInfo createFromParcel(Parcel source) {
            return new CoinConsumeInfo(source);
        }

        @Override
        public CoinConsumeInfo[] newArray(int size) {
            return new CoinConsumeInfo[size];
        }
    };
}
