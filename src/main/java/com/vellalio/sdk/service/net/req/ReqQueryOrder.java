package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * State of an order.
 */
public class ReqQueryOrder extends BaseRequset {
    /**
     * orderId is sent as a string under exactly this key.
     */
    public String orderId;
    public String token;
}
