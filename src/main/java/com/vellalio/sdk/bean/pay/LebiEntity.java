package com.vellalio.sdk.bean.pay;

/**
 * The user's game-only coins; status 0 hides them.
 */
public class LebiEntity {
    /**
     * amount is a String as sent, so parse it before doing any arithmetic.
     */
    public String amount;
    public int status;
}
