/*
 * Gets a payment-status reply by posting the first argument as the body to the query URL; the base
 * createChannel does the parsing and builds the result.
 */
package com.ixtero.sdk.order;

import com.ixtero.sdk.task2.ApiRequestTask;
import com.ixtero.sdk.config.UrlConfig;

/**
 * PayStatusHandler – 支付状态查询入口
 */
public final class PayStatusHandler extends OrderHandler {

    public PayStatusHandler(ApiRequestTask callback) {
        super(callback);
    }

    @Override
    public final String fetchRaw(String... args) {
        String reqForm = args[0];
        return postWithRetry(UrlConfig.getQueryUrl(), reqForm);
    }
}
