/*
 * Describes one feature entry with an icon, a name, a description, a module id and a nested
 * JumpInfo, filled by Gson from JSON and exposed through getters. Parcelling writes the nested
 * JumpInfo with writeParcelable between the three strings and the module id. The reading
 * constructor mirrors that sequence.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeatureInfo implements Parcelable {

    @SerializedName("icon")
    private String icon;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String describe;
    @SerializedName("actobj")
    private JumpInfo actObj;
    @SerializedName("modid")
    private int moduleId;

    public FeatureInfo() {
    }

    public JumpInfo getActObj() {
        return actObj;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(describe);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker when actObj is null. A feature without an action therefore comes back as null.
        dest.writeParcelable(actObj, flags);
        dest.writeInt(moduleId);
    }

    public FeatureInfo(final Parcel source) {
        icon = source.readString();
        name = source.readString();
        describe = source.readString();
        // The JumpInfo class loader lets the Parcel resolve the class name written by
        // writeParcelable, so this read depends on that loader being able to see JumpInfo.
        actObj = source.readParcelable(JumpInfo.class.getClassLoader());
        moduleId = source.readInt();
    }

    public static final Creator<FeatureInfo> CREATOR = new Creator<FeatureInfo>() {
        @Override
        public FeatureInfo createFromParcel(Parcel source) {
            return new FeatureInfo(source);
        }

        @Override
        public FeatureInfo[] newArray(int size) {
            return new FeatureInfo[size];
        }
    };
}
