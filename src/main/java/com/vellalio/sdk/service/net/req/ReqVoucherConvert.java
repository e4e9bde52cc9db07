package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Exchanges a voucher code.
 */
public class ReqVoucherConvert extends BaseRequset {
    public String username;
    public String token;
    /**
     * code is sent as given, under this exact key.
     */
    public String code;
}
