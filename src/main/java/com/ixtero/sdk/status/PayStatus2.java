/*
 * Payment states whose value equals the constant name, so NOTPAY.getValue() returns "NOTPAY".
 */
package com.ixtero.sdk.status;

/**
 * 支付状态
 */
public enum PayStatus2
{
    // 支付成功
    SUCCESS("SUCCESS"),
    // 未支付
    NOTPAY("NOTPAY"),
    // 已关闭
    CLOSED("CLOSED");
    

    public String value;
    
    private PayStatus2(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    
}
