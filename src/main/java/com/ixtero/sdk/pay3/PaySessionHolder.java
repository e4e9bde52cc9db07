/*
 * Holds the eagerly created PaySession that PaySession.getInstance returns.
 */
package com.ixtero.sdk.pay3;

public final class PaySessionHolder {

    public static PaySession instance = new PaySession();

    public static PaySession getInstance() {
        return instance;
    }
}
