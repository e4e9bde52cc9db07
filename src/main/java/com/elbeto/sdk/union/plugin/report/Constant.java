/*
 * String keys for the JSON parameter objects given to reporters; ReportFactory writes the same
 * literals and BaseReportImpl reads ORDER_ID through here.
 */
package com.elbeto.sdk.union.plugin.report;

public interface Constant {
    String DEBUG = "DEBUG";
    String CHANNEL_ID = "CHANNEL_ID";
    String APP_ID = "APP_ID";
    String APP_KEY = "APP_KEY";
    String ROLE_LEVEL = "ROLE_LEVEL";
    String USER_ID = "USER_ID";
    String ORDER_ID = "ORDER_ID";
    String GOODS_ID = "GOODS_ID";
    String GOODS_NUM = "GOODS_NUM";
    String GOODS_NAME = "GOODS_NAME";
    String MONEY = "MONEY";
}
