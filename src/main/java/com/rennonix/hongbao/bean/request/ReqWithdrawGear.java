package com.rennonix.hongbao.bean.request;

/**
 * Asks for the amounts one may withdraw from a balance type.
 */
public class ReqWithdrawGear {
    /**
     * The balance type whose withdrawable amounts are wanted.
     */
    public String type;
}
