/*
 * Holds one notice entry with a title, an int type, a time, a url and an id read from the "fid"
 * key. Gson fills it, and read-only getters expose it. It moves between components as a Parcelable
 * whose write and read methods keep one fixed field order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameNoticeInfo implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    @SerializedName("time")
    private String time;
    @SerializedName("url")
    private String url;
    /**
     * Gson matches the JSON key "fid", not the field name. The field can be renamed freely, but
     * the annotation value must stay as it is.
     */
    @SerializedName("fid")
    private String id;

    public GameNoticeInfo() {
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, type, time, url, id. The int sits between strings, so any reordering
        // here must be repeated in the constructor.
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(time);
        dest.writeString(url);
        dest.writeString(id);
    }

    public GameNoticeInfo(final Parcel source) {
        title = source.readString();
        type = source.readInt();
        time = source.readString();
        url = source.readString();
        id = source.readString();
    }

    public static final Creator<GameNoticeInfo> CREATOR = new Creator<GameNoticeInfo>() {
        @Override
        public GameNoticeInfo createFromParcel(Parcel source) {
            return new GameNoticeInfo(source);
        }

        @Override
        public GameNoticeInfo[] newArray(int size) {
            return new GameNoticeInfo[size];
        }
    };
}
