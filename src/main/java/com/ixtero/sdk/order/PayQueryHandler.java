/*
 * Gets a query reply by posting the first argument as the body to the query URL;
 * OrderHandler.createChannel then parses and classifies it.
 */
package com.ixtero.sdk.order;

import com.ixtero.sdk.task2.ApiRequestTask;
import com.ixtero.sdk.config.UrlConfig;

/**
 * PayQueryHandler – 查询接口调用入口
 */
public final class PayQueryHandler extends OrderHandler {

    public PayQueryHandler(ApiRequestTask callback) {
        super(callback);
    }

    @Override
    public final String fetchRaw(String... args) {
        String reqForm = args[0];
        return postWithRetry(UrlConfig.getQueryUrl(), reqForm);

    }
}
