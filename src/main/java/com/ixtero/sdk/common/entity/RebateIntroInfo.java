/*
 * Holds two explanation texts from JSON, one for applying for a rebate under apply and one for the
 * rebate record under history, and copies them to and from a Parcel in that order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RebateIntroInfo implements Parcelable
{
    /**
     * 申请返利说明
     */
    @SerializedName("apply")
    private String apply;

    /**
     * 返利记录说明
     */
    @SerializedName("history")
    private String history;

    public RebateIntroInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // apply goes first and history second; swapping the order on only one side would exchange
        // the two texts after unparceling.
        dest.writeString(apply);
        dest.writeString(history);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RebateIntroInfo> CREATOR = new Creator<RebateIntroInfo>()
    {
        @Override
        public RebateIntroInfo createFromParcel(Parcel in)
        {
            return new RebateIntroInfo(in);
        }

        @Override
        public RebateIntroInfo[] newArray(int size)
        {
            return new RebateIntroInfo[size];
        }
    };

    public RebateIntroInfo(Parcel in)
    {
        apply = in.readString();
        history = in.readString();
    }
}
