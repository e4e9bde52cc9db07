/*
 * Holds one membership benefit entry from JSON: its id, title, description, a claim status and a
 * claim time taken from the inserttime key. Getters expose every field and there are no setters,
 * so values come from Gson or from the Parcel constructor, which reads them in the order
 * writeToParcel writes them.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KuGouMemberInfo implements Parcelable
{
    @SerializedName("id")
    private String id;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 描述
     */
    @SerializedName("describe")
    private String describe;

    /**
     * 领取状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 领取时间
     */
    @SerializedName("inserttime")
    private String receiveTime;

    public KuGouMemberInfo()
    {
    }

    public String getDescribe()
    {
        return describe;
    }

    public String getId()
    {
        return id;
    }

    public String getReceiveTime()
    {
        return receiveTime;
    }

    /**
     * status is a plain int from the JSON status key; its codes are not interpreted here.
     */
    public int getStatus()
    {
        return status;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // status is the only int and is written fourth, between strings; the constructor reads it
        // at that same position.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeInt(status);
        dest.writeString(receiveTime);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<KuGouMemberInfo> CREATOR = new Creator<KuGouMemberInfo>()
    {
        @Override
        public KuGouMemberInfo createFromParcel(Parcel in)
        {
            return new KuGouMemberInfo(in);
        }

        @Override
        public KuGouMemberInfo[] newArray(int size)
        {
            return new KuGouMemberInfo[size];
        }
    };

    public KuGouMemberInfo(Parcel in)
    {
        id = in.readString();
        title = in.readString();
        describe = in.readString();
        status = in.readInt();
        receiveTime = in.readString();
    }
}
