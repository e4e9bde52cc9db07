package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Pay types, balances and vouchers for an order.
 */
public class ReqPayInfo extends BaseRequset {
    public String token;
    public String money;
    public String roleId;
    /**
     * serveId, not serverId, is the key this request sends.
     */
    public String serveId;
}
