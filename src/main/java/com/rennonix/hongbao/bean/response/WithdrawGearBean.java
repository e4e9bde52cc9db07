package com.rennonix.hongbao.bean.response;

/**
 * An amount one may withdraw.
 */
public class WithdrawGearBean {
    /**
     * Text; send it back unchanged in ReqWithdraw.amount.
     */
    public String amount;
}
