/*
 * A generic Gson response with an int code, a msg text and data held as a single string.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

public class GmResponseModel {
    @SerializedName("code")
    public int code;
    /**
     * Carries no SerializedName, so Gson matches it by the field name msg.
     */
    public String msg;
    @SerializedName("data")
    public String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GmResponseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
