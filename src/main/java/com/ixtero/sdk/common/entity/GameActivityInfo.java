/*
 * Models one game activity entry: an int id, a TagInfo label, date and title strings, and a
 * JumpInfo action, all filled by Gson and passed as a Parcelable. Both nested objects go through
 * writeParcelable, so the reading constructor needs their class loaders and must keep the same
 * five-step order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameActivityInfo implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("label")
    private TagInfo tagInfo;
    @SerializedName("date")
    private String date;
    @SerializedName("title")
    private String title;
    @SerializedName("actobj")
    private JumpInfo jumpInfo;

    public GameActivityInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The nested label and the action are each written with their class names. Either may be
        // null, and readParcelable then returns null for it.
        dest.writeParcelable(tagInfo, flags);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeParcelable(jumpInfo, flags);
    }

    public GameActivityInfo(final Parcel source) {
        id = source.readInt();
        // Uses TagInfo's loader for the label and, two reads later, JumpInfo's loader for the
        // action, matching the write order.
        tagInfo = source.readParcelable(TagInfo.class.getClassLoader());
        date = source.readString();
        title = source.readString();
        jumpInfo = source.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Creator<GameActivityInfo> CREATOR = new Creator<GameActivityInfo>() {
        @Override
        public GameActivityInfo createFromParcel(Parcel source) {
            return new GameActivityInfo(source);
        }

        @Override
        public GameActivityInfo[] newArray(int size) {
            return new GameActivityInfo[size];
        }
    };
}
