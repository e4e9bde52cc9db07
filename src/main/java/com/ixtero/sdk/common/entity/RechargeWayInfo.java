/*
 * Holds one recharge method as an id, a way type, a drawable id, a name and a tip, and moves them
 * through a Parcel in that order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeWayInfo implements Parcelable
{
    private int id;

    private int wayType;

    private int drawableId;

    private String name;

    private String tip;

    public RechargeWayInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The three ints go first and the two strings after; the constructor reads them back at
        // the same positions, so both sides must change together.
        dest.writeInt(id);
        dest.writeInt(wayType);
        dest.writeInt(drawableId);
        dest.writeString(name);
        dest.writeString(tip);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RechargeWayInfo> CREATOR = new Creator<RechargeWayInfo>()
    {
        @Override
        public RechargeWayInfo createFromParcel(Parcel in)
        {
            return new RechargeWayInfo(in);
        }

        @Override
        public RechargeWayInfo[] newArray(int size)
        {
            return new RechargeWayInfo[size];
        }
    };

    public RechargeWayInfo(Parcel in)
    {
        id = in.readInt();
        wayType = in.readInt();
        drawableId = in.readInt();
        name = in.readString();
        tip = in.readString();
    }
}
