/*
 * Describes a jump target read from JSON: a numeric type, an id, a title, a URL and an extra data
 * string, mapped from the keys actid, dataid, title, url and actdata. It can be written to and
 * rebuilt from a Parcel, with the five fields kept in the same order both ways.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JumpInfo implements Parcelable
{
    /**
     * 跳转类型
     */
    @SerializedName("actid")
    private int type;

    /**
     * 跳转ID
     */
    @SerializedName("dataid")
    private String id;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 跳转的url
     */
    @SerializedName("url")
    private String url;

    /**
     * 跳转数据
     */
    @SerializedName("actdata")
    private String data;

    /**
     * Leaves type at 0 and the strings null until Gson or the setters fill them.
     */
    public JumpInfo()
    {
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order as the Parcel constructor: the int first, then four strings.
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(data);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<JumpInfo> CREATOR = new Creator<JumpInfo>()
    {
        @Override
        public JumpInfo createFromParcel(Parcel in)
        {
            return new JumpInfo(in);
        }

        @Override
        public JumpInfo[] newArray(int size)
        {
            return new JumpInfo[size];
        }
    };

    public JumpInfo(Parcel in)
    {
        type = in.readInt();
        id = in.readString();
        title = in.readString();
        url = in.readString();
        data = in.readString();
    }
}
