/*
 * Holds one rebate application record from JSON: app and user ids, a nested app object, amount,
 * update and insert times, an internal review remark and a public remark, role and role name,
 * server name, a numeric state with its description, and a rebate type. writeToParcel and the
 * Parcel constructor copy the fourteen fields in one order. The app object is nested through
 * AppInfo's own parcel format.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RebateRecordInfo implements Parcelable
{
    /**
     * 应用ID
     */
    @SerializedName("appid")
    private int appId;

    /**
     * 用户ID
     */
    @SerializedName("userid")
    private int userId;

    @SerializedName("app")
    private AppInfo app;
    /**
     * 返利的点券数量
     */
    @SerializedName("money")
    private int money;
    /**
     * 更新时间
     */
    @SerializedName("updatetime")
    private String updateTime;

    /**
     * 申请时间
     */
    @SerializedName("inserttime")
    private String insertTime;

    /**
     * 审核描述
     */
    @SerializedName("innerremark")
    private String innerRemark;

    /**
     * 说明
     */
    @SerializedName("remark")
    private String remark;
    /**
     * 角色
     */
    @SerializedName("role")
    private String role;
    /**
     * 角色名称
     */
    @SerializedName("rolename")
    private String roleName;
    /***
     * 区服
     */
    @SerializedName("servername")
    private String serverName;
    /**
     * 状态
     */
    @SerializedName("state")
    private int state;
    /**
     * 状态描述
     */
    @SerializedName("statedesc")
    private String stateDesc;
    /**
     * 返利类型
     */
    @SerializedName("type")
    private int type;

    /**
     * Fields stay 0 or null until Gson fills them. state and stateDesc arrive as separate keys, so
     * nothing here keeps them consistent.
     */
    public RebateRecordInfo()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(appId);
        dest.writeInt(userId);
        // writeParcelable stores the class name ahead of app's data, or a marker for a null app,
        // so the reader can rebuild it or return null.
        dest.writeParcelable(app, flags);
        dest.writeInt(money);
        dest.writeString(updateTime);
        dest.writeString(insertTime);
        dest.writeString(innerRemark);
        dest.writeString(remark);
        dest.writeString(role);
        dest.writeString(roleName);
        dest.writeString(serverName);
        dest.writeInt(state);
        dest.writeString(stateDesc);
        dest.writeInt(type);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<RebateRecordInfo> CREATOR = new Creator<RebateRecordInfo>()
    {
        @Override
        public RebateRecordInfo createFromParcel(Parcel in)
        {
            return new RebateRecordInfo(in);
        }

        @Override
        public RebateRecordInfo[] newArray(int size)
        {
            return new RebateRecordInfo[size];
        }
    };

    public RebateRecordInfo(Parcel in)
    {
        appId = in.readInt();
        userId = in.readInt();
        // Must come third to match the write; AppInfo's class loader resolves the CREATOR named in
        // the parcel.
        app = in.readParcelable(AppInfo.class.getClassLoader());
        money = in.readInt();
        updateTime = in.readString();
        insertTime = in.readString();
        innerRemark = in.readString();
        remark = in.readString();
        role = in.readString();
        roleName = in.readString();
        serverName = in.readString();
        state = in.readInt();
        stateDesc = in.readString();
        type = in.readInt();
    }
}
