package com.rennonix.hongbao.bean.response;

/**
 * Reply to a withdrawal: the balance left.
 */
public class WithdrawBean {
    /**
     * The balance left after the withdrawal, as text.
     */
    public String amount;
}
