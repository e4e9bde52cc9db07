package com.ixtero.sdk.request;

import com.ixtero.sdk.config.UrlConfig;

/**
 * A PayTask that posts to the pay URL from UrlConfig.
 */
public class OrderTask extends PayTask {

    @Override
    public String getUrl() {
        return UrlConfig.getPayUrl();
    }
}
