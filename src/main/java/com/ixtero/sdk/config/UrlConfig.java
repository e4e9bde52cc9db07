package com.ixtero.sdk.config;

import com.ixtero.sdk.api2.ApiHosts;

/** The pay server's order and order-query addresses, under the union base URL setting. */
public class UrlConfig {

    public static String getPayUrl() {
        // The base URL must end with "/", since the path is appended with no separator.
        return ApiHosts.getUnionBaseUrl() + "pay/order";
    }

    public static String getQueryUrl() {
        return ApiHosts.getUnionBaseUrl() + "pay/query";
    }
}
