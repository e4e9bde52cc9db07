/*
 * Holds one recharge option as an id, a denomination and a unit string, and copies the three, in
 * that order, to and from a Parcel.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeOptionInfo implements Parcelable
{
    private int id;

    private int denomination;

    private String unit;

    public RechargeOptionInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeInt(denomination);
        dest.writeString(unit);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RechargeOptionInfo> CREATOR = new Creator<RechargeOptionInfo>()
    {
        @Override
        public RechargeOptionInfo createFromParcel(Parcel in)
        {
            return new RechargeOptionInfo(in);
        }

        @Override
        public RechargeOptionInfo[] newArray(int size)
        {
            return new RechargeOptionInfo[size];
        }
    };

    public RechargeOptionInfo(Parcel in)
    {
        id = in.readInt();
        denomination = in.readInt();
        unit = in.readString();
    }
}
