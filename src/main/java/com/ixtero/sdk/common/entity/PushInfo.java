/*
 * Holds one push message parsed from JSON, with its type, id, time, display mode, force flag,
 * title and content, plus app package data: name, file size and hash, version code and name,
 * package name, download URL, icon URL and an action type. writeToParcel and the Parcel
 * constructor copy all sixteen fields in the same order, so the message can travel between Android
 * components.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushInfo implements Parcelable
{
    /**
     * 消息类型
     */
    @SerializedName("msgtype")
    private int msgType;
    /**
     * 消息ID
     */
    @SerializedName("msgid")
    private int msgId;
    /**
     * 推送时间
     */
    @SerializedName("time")
    private long time;
    /**
     * 推送方式
     */
    @SerializedName("showtype")
    private int showType;
    /**
     * 是否是强制消息
     */
    @SerializedName("isforce")
    private int isForce;
    /**
     * 消息标题
     */
    @SerializedName("title")
    private String title;
    /**
     * 消息内容
     */
    @SerializedName("content")
    private String content;
    /**
     * 消息者.名称
     */
    @SerializedName("name")
    private String appName;
    /**
     * 安装包大小
     */
    @SerializedName("filesize")
    private long fileSize;
    /**
     * 安装包校验码
     */
    @SerializedName("filehash")
    private String fileHash;
    /**
     * 版本号
     */
    @SerializedName("versioncode")
    private int versionCode;
    /**
     * 版本名
     */
    @SerializedName("versionname")
    private String versionName;
    /**
     * 消息,应用.包名
     */
    @SerializedName("packagename")
    private String packageName;
    /**
     * 消息者.下载地址
     */
    @SerializedName("downloadurl")
    private String downloadUrl;
    /**
     * 消息者.图标
     */
    @SerializedName("icon")
    private String iconUrl;
    /**
     * 消息者.跳转类型
     */
    @SerializedName("acttype")
    private int actType;

    /**
     * Leaves numbers at 0 and strings null. isForce is an int rather than a boolean, so Gson
     * expects a number for isforce, not true or false.
     */
    public PushInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each write kind must match the read kind at the same position in the constructor,
        // because time and fileSize are written as eight-byte longs and the ints as four bytes.
        dest.writeInt(msgType);
        dest.writeInt(msgId);
        dest.writeLong(time);
        dest.writeInt(showType);
        dest.writeInt(isForce);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(appName);
        dest.writeLong(fileSize);
        dest.writeString(fileHash);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeString(iconUrl);
        dest.writeInt(actType);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>()
    {
        @Override
        public PushInfo createFromParcel(Parcel in)
        {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size)
        {
            return new PushInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel; readLong for time and fileSize keeps the later fields aligned.
     */
    public PushInfo(Parcel in)
    {
        msgType = in.readInt();
        msgId = in.readInt();
        time = in.readLong();
        showType = in.readInt();
        isForce = in.readInt();
        title = in.readString();
        content = in.readString();
        appName = in.readString();
        fileSize = in.readLong();
        fileHash = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        iconUrl = in.readString();
        actType = in.readInt();
    }
}
