/*
 * Holds one bound-role record as JSON-mapped strings that Gson fills through the serialized names,
 * and passes it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel copy all seventeen fields as strings in one shared order, so the two lists must
 * stay identical; a field added to or moved in only one of them misaligns every value read after
 * it. Only eight of the fields have getters, and the other nine travel with the object unexposed.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedBindRoleInfo implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("appid")
    private String appId;
    @SerializedName("uid")
    private String uid;
    @SerializedName("period")
    private String period;
    @SerializedName("reg_time")
    private String regTime;
    @SerializedName("type")
    private String type;
    @SerializedName("bind_serverid")
    private String bindServerId;
    @SerializedName("bind_roleid")
    private String bindRoleId;
    @SerializedName("add_time")
    private String addTime;
    @SerializedName("serverid")
    private String serverId;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("role")
    private String role;
    @SerializedName("rolename")
    private String roleName;
    @SerializedName("rolelevel")
    private String roleLevel;
    @SerializedName("bind_altid")
    private String bindAltId;
    @SerializedName("altid")
    private String altId;

    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them. A
     * field written as null comes back as null, so missing JSON values survive the round trip.
     */
    public RedBindRoleInfo(Parcel in) {
        id = in.readString();
        productId = in.readString();
        appId = in.readString();
        uid = in.readString();
        period = in.readString();
        regTime = in.readString();
        type = in.readString();
        bindServerId = in.readString();
        bindRoleId = in.readString();
        addTime = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        role = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        bindAltId = in.readString();
        altId = in.readString();
    }

    public String getAltId() {
        return altId;
    }

    public String getBindAltId() {
        return bindAltId;
    }

    public String getBindRoleId() {
        return bindRoleId;
    }

    public String getBindServerId() {
        return bindServerId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the value of the JSON key uid under the name userId.
     */
    public String getUserId() {
        return uid;
    }

    /**
     * Parcelable requires this factory so the system can recreate instances and typed arrays.
     * newArray only allocates, so each slot starts null.
     */
    public static final Creator<RedBindRoleInfo> CREATOR = new Creator<RedBindRoleInfo>() {
        @Override
        public RedBindRoleInfo createFromParcel(Parcel in) {
            return new RedBindRoleInfo(in);
        }

        @Override
        public RedBindRoleInfo[] newArray(int size) {
            return new RedBindRoleInfo[size];
        }
    };

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored. The order below is the contract the Parcel constructor reads back,
        // from id first to altId last.
        dest.writeString(id);
        dest.writeString(productId);
        dest.writeString(appId);
        dest.writeString(uid);
        dest.writeString(period);
        dest.writeString(regTime);
        dest.writeString(type);
        dest.writeString(bindServerId);
        dest.writeString(bindRoleId);
        dest.writeString(addTime);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(role);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(bindAltId);
        dest.writeString(altId);
    }
}
