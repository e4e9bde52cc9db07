package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A platform-coin top-up.
 */
public class ReqPlatformMoney extends BaseRequset {
    public String username;
    public String token;
    public String payType;
    /**
     * amount is a string, so Gson sends it quoted, not as a number.
     */
    public String amount;
    public String accountType;
}
