/*
 * Request kinds: unknown, order placement and result query.
 */
package com.ixtero.sdk.status;

public enum RequestType
{

    // 未知
    UNKNOWN("UNKNOWN"), 
    // 下单
    ORDER("order"), 
    // 查询结果
    QUERY_RESULT("query");

    RequestType(String message) {}
}
