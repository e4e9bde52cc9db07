package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;

/**
 * Pays an order that the SDK's server has numbered.
 */
public interface IOnPay {
    /**
     * Called with the order to pay: product, price, role, server and the game's order ID.
     */
    void onPay(CHPayParamsBean params);
}
