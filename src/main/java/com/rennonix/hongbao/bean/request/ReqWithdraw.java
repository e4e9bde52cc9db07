package com.rennonix.hongbao.bean.request;

/**
 * Files a withdrawal of one amount from a balance type.
 */
public class ReqWithdraw {
    public String type;
    /**
     * amount is text, sent the way WithdrawGearBean gives it.
     */
    public String amount;
}
