package com.vellalio.sdk.bean;

/**
 * Reply envelope of every request: code 1 is success, msg says why not, data is the payload.
 */
public class BaseResponse<T> {
    /**
     * Check that code is 1 before reading data.
     */
    public int code;
    public String msg;
    public String time;
    public T data;
}
