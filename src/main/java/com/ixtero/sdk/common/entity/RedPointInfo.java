/*
 * Holds a per-module state with a version string. parseList can build a whole list from a JSON
 * array, and the object is passed as a Parcelable with moduleId and state written before version.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RedPointInfo implements Parcelable {

    @SerializedName("modid")
    private int moduleId;
    @SerializedName("state")
    private int state;
    @SerializedName("version")
    private String version;//版本号

    public RedPointInfo() {
    }

    /**
     * An anonymous TypeToken subclass keeps the element type ArrayList<RedPointInfo>, which
     * erasure would drop from a plain class literal. Gson returns null for null or empty input and
     * throws JsonSyntaxException on malformed JSON.
     */
    public static List<RedPointInfo> parseList(String result) {
        Type type = new TypeToken<ArrayList<RedPointInfo>>() {
        }.getType();

        return new Gson().fromJson(result, type);
    }


    public int getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeInt(state);
        dest.writeString(version);
    }

    /**
     * Reads moduleId, state and then version, matching writeToParcel.
     */
    public RedPointInfo(Parcel in) {
        moduleId = in.readInt();
        state = in.readInt();
        version = in.readString();
    }

    /**
     * Lets the system recreate instances and typed arrays from a Parcel.
     */
    public static final Creator<RedPointInfo> CREATOR = new Creator<RedPointInfo>() {
        @Override
        public RedPointInfo createFromParcel(Parcel in) {
            return new RedPointInfo(in);
        }

        @Override
        public RedPointInfo[] newArray(int size) {
            return new RedPointInfo[size];
        }
    };

    public int getModuleId() {
        return moduleId;
    }
}
