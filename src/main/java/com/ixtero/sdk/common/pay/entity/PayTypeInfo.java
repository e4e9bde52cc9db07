/*
 * Describes a payment type as an int code and an int state. parsePayTypes builds a list of them
 * from a JSON array, and each one passes between components as a Parcelable of two ints.
 */
package com.ixtero.sdk.common.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PayTypeInfo implements Parcelable {

    @SerializedName("paytype")
    private int payType;

    @SerializedName("state")
    private int state;

    public PayTypeInfo() {
    }

    /**
     * Turns a JSON array into a list: for example, [{"paytype":1,"state":0}] gives one entry with
     * payType 1 and state 0. Gson returns null for null or empty input and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static List<PayTypeInfo> parsePayTypes(String s) {
        // The anonymous TypeToken subclass keeps the ArrayList<PayTypeInfo> element type, which
        // erasure would otherwise lose.
        Type type = new TypeToken<ArrayList<PayTypeInfo>>() {
        }.getType();
        Gson gson = new Gson();
        List<PayTypeInfo> payTypes = gson.fromJson(s, type);
        return payTypes;
    }

    public int getState() {
        return state;
    }

    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payType);
        dest.writeInt(this.state);
    }

    public PayTypeInfo(Parcel in) {
        this.payType = in.readInt();
        this.state = in.readInt();
    }

    public int getPayType() {
        return payType;
    }
}
