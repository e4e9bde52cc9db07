/*
 * Announcement record mapped from JSON by Gson, with an id, a title, new and top flags kept as
 * ints, an insert time and a nested JumpInfo, and passed between components as a Parcelable.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementInfo implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("new")
    private int isNew;
    @SerializedName("istop")
    private int top;
    @SerializedName("actobj")
    private JumpInfo jumpInfo;
    @SerializedName("inserttime")
    private long insertTime;
    /**
     * No SerializedName here, so Gson fills it only from a JSON key spelled content.
     */
    private String content;

    public AnnouncementInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, title, content, insertTime, top, isNew, jumpInfo) differs from the
        // declaration order; the Parcel constructor mirrors it exactly, so both must change
        // together.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.insertTime);
        dest.writeInt(this.top);
        dest.writeInt(this.isNew);
        // writeParcelable stores the class name with the data, which is why the reader passes
        // JumpInfo's class loader; a null jumpInfo is written as a marker and read back as null.
        dest.writeParcelable(this.jumpInfo, flags);
    }

    public AnnouncementInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.insertTime = in.readLong();
        this.top = in.readInt();
        this.isNew = in.readInt();
        this.jumpInfo = in.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnnouncementInfo> CREATOR = new Parcelable.Creator<AnnouncementInfo>() {
        @Override
        public AnnouncementInfo createFromParcel(Parcel source) {
            return new AnnouncementInfo(source);
        }

        @Override
        public AnnouncementInfo[] newArray(int size) {
            return new AnnouncementInfo[size];
        }
    };
}
