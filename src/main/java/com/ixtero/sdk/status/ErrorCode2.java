/*
 * Error codes whose message is the constant's own name, so JSONException.getMessage() returns
 * "JSONException".
 */
package com.ixtero.sdk.status;

/**
 * 错误码
 */
public enum ErrorCode2
{
     
    //未知错误
    UNKNOWN("UNKNOWN"),
    // 未发现Activity
    ActivityNotFound("ActivityNotFound"),
    // 支付方式错误
    NotSupportTransType("NotSupportTransType"),
    // Json解析错误
    JSONException("JSONException"),
    // 加密失败
    EncryptedException("EncryptedException"),
    // 签名验证失败
    SignCheckException("SignCheckException"),
    // 任务执行失败
    TaskExecutorException("TaskExecutorException"),
    // 支付插件的其它错误
    PE011("PE011");

    /**
     * Enum constants are single shared instances, so an assignment here is seen wherever that
     * constant is used.
     */
    public String message = null;
    
    ErrorCode2(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

}
