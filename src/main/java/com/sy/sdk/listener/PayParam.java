/*
 * Plain payment holder whose public String fields start empty, except power "0" and ext "1".
 */
package com.sy.sdk.listener;

/**
 * 支付参数
 */
public class PayParam {

    // 角色id
    public String roleId = "";
    // 角色名称
    public String roleName = "";
    // 角色等级
    public String roleLevel = "";
    // 支付金额
    public String money = "";
    // 服务器id
    public String serverid = "";
    // 商品名称
    public String productName = "";
    // 商品描述
    public String productDesc = "";
    // 支付透传参数
    public String attach = "";


    /**
     * Passed to showPay, but not included in its log line.
     */
    public String serverName = "";
    public String power = "0";
    public String ext = "1";
}
