package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * An order to pay.
 */
public class ReqPay extends BaseRequset {
    public String token;
    public String phoneBrand;
    public String phoneModel;
    public String money;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String productname;
    public String serverId;
    public String servername;
    public String attach;
    public String paytype;
    public String ptb_amt;
    public String coin_amt;
    /**
     * The only number field: left unset, it is sent as 0, while null strings above are left out of
     * the JSON.
     */
    public int couponMemberId;
}
