/*
 * Describes one game server with four strings: app id, server id, name and opening time. Gson
 * fills them from JSON, and writeToParcel and the Parcel constructor copy them in the same order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServerInfo implements Parcelable {
    @SerializedName("appid")
    private String appId;
    @SerializedName("serverid")
    private String serverId;

    @SerializedName("servername")
    private String serverName;
    /**
     * Filled from the opentime key and held as an unparsed string.
     */
    @SerializedName("opentime")
    private String serverTime;

    /**
     * Gson starts from this constructor, so a field whose key is absent stays null.
     */
    public ServerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        out.writeString(serverId);
        out.writeString(serverName);
        out.writeString(serverTime);
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }

        @Override
        public ServerInfo createFromParcel(Parcel in) {
            return new ServerInfo(in);
        }
    };

    /**
     * Reads the four strings back in write order: appId, serverId, serverName, serverTime.
     */
    public ServerInfo(Parcel in) {
        this.appId = in.readString();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.serverTime = in.readString();
    }

}
