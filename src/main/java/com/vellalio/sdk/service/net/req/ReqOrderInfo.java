package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * One order, or its cancel.
 */
public class ReqOrderInfo extends BaseRequset {
    public String username;
    public String token;
    /**
     * type is a string key; the field name is the JSON key.
     */
    public String type;
    public String orderId;
}
