package com.rennonix.hongbao.bean.response;

/**
 * Balances of the normal and lightning envelopes.
 */
public class MyHongBaoBean {
    /**
     * Kept as doubles, so values can carry binary rounding; format them before display.
     */
    public double ordinaryRed;
    public double lightningRed;
}
