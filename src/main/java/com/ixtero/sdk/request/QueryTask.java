package com.ixtero.sdk.request;

import com.ixtero.sdk.config.UrlConfig;

/** Asks the pay server for an order's trade_status (resp_data). */
public class QueryTask extends PayTask {

    /**
     * Same post and parsing as PayTask; only the URL differs.
     */
    @Override
    public String getUrl() {
        return UrlConfig.getQueryUrl();
    }
}
