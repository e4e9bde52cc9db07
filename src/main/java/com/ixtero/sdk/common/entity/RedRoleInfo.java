/*
 * Carries a game role record as JSON-mapped strings that Gson fills through the serialized names,
 * and passes it as a Parcelable. The Parcel constructor and writeToParcel each list eighteen
 * fields as strings in the same order, from id to rolePower. Getters expose only the role, server,
 * user and altId values.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedRoleInfo implements Parcelable {

    /**
     * The class has no no-arg constructor, so any field missing from the JSON stays null after
     * Gson parsing.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("platform")
    private String platform;
    @SerializedName("channelid")
    private String channelId;
    @SerializedName("appid")
    private String appId;
    @SerializedName("role")
    private String role;
    @SerializedName("rolename")
    private String roleName;
    @SerializedName("rolelevel")
    private String roleLevel;
    @SerializedName("serverid")
    private String serverId;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("inserttime")
    private String insertTime;
    @SerializedName("insertymd")
    private String insertYmd;
    @SerializedName("updatetime")
    private String updateTime;
    @SerializedName("ip")
    private String ip;
    @SerializedName("uniquekey")
    private String uniqueKey;
    @SerializedName("altid")
    private String altId;
    @SerializedName("rolepower")
    private String rolePower;
    @SerializedName("rebirthtimes")
    private String rebirthTimes;

    public String getAltId() {
        return altId;
    }

    public String getRole() {
        return role;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the value of the JSON key userid. RedBindRoleInfo's getUserId reads the key uid
     * instead.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Reads strings in the exact order writeToParcel writes them, from id to rolePower.
     */
    public RedRoleInfo(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        platform = in.readString();
        channelId = in.readString();
        appId = in.readString();
        role = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        insertTime = in.readString();
        insertYmd = in.readString();
        updateTime = in.readString();
        ip = in.readString();
        uniqueKey = in.readString();
        altId = in.readString();
        rolePower = in.readString();
    }

    /**
     * Lets the system recreate instances and typed arrays from a Parcel.
     */
    public static final Creator<RedRoleInfo> CREATOR = new Creator<RedRoleInfo>() {
        @Override
        public RedRoleInfo createFromParcel(Parcel in) {
            return new RedRoleInfo(in);
        }

        @Override
        public RedRoleInfo[] newArray(int size) {
            return new RedRoleInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(platform);
        dest.writeString(channelId);
        dest.writeString(appId);
        dest.writeString(role);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(insertTime);
        dest.writeString(insertYmd);
        dest.writeString(updateTime);
        dest.writeString(ip);
        dest.writeString(uniqueKey);
        dest.writeString(altId);
        dest.writeString(rolePower);
    }
}
