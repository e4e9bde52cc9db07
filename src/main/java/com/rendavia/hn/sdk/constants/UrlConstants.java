/*
 * Holds the server base addresses, request paths and report names that the SDK's HTTP calls are
 * built from, plus a few tags. Most values are compile-time constants. One path embeds the current
 * channel, and one full address is joined from a base address.
 */
package com.rendavia.hn.sdk.constants;

import com.rendavia.hn.sdk.HNMGSDK;

public class UrlConstants {
    public static final String HTTP_SDK_URL = "http://sdk.vendor.example/";
    public static final String URL_CONNECTION = "https://sdk.vendor.example/";// 注册登陆加密的统一链接
    
    public static final String URL_KEY = "fcxxff"; // 加密key
    
    public static final String STATISTICAL = "api/deviceActive.html";// 设备激活统计
    public static final String UPDATE_VERSION = "api/checkGameUpdate.html";// 检查游戏版本更新
    public static final String LEVELFLOW_LOG = "log/levelFlow.html";// 级別流水
    /**
     * This is not a compile-time constant: the channel is read from the SDK singleton once, when
     * this class is first initialized, so a channel set later is not reflected here.
     */
    public static final String LEVELFLOW_LOG_CID = "log/levelFlow/" + HNMGSDK.getInstance().getCurrChannel() + ".do";// 级別流水
    
    //用户行为
    public static final String LOG_NEW_FRIEND = "/api/info.do";

    /*###########################支付 START ####################################################*/
    public static final String PAY_ORDERS = "pay/getOrderID.html";// 获取订单号
    
    public static final String PAY_MSDK_ORDER_NO = "pay/getOrderNo.html";// 获取订单号
    public static final String PAY_MSDK_ORDER_URL = "pay/getOrderUrl.html";// 获取支付路径
    /**
     * This is a complete address built on URL_CONNECTION, unlike the bare paths around it, which
     * carry no host.
     */
    public static final String PAY_STATE = URL_CONNECTION + "/pay/status.html";
    
    /*###########################支付 END ####################################################*/
    public static final String HOME_PAGE = "";// 主页
    
    public static final String TYPE_SYSTEM = "0";// 标记系统类型 为0
    
    /**
     * Not final, so any code can reassign this tag at run time.
     */
    public static String FLAG = "HNMG ";
    
    
    // sa埋点
    /** 统计上报的基地址 */
    public static final String UP_SA = "https://report.vendor.example/";
    /** 升级 */
    public static final String UP_LEVEL = "reportLevel";
    /** 在线时长 */
    public static final String UP_TIMES = "reportDuration";
    /** 用户账号-设备-号关系 */
    public static final String UP_RELOG = "reportLog";
    
    public static final String REPORT_UP_LEVEL = "game/reportInfo";

}
