package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;

/**
 * A channel's pay plugin (made by PluginFactory for the pay type).
 */
public interface ICHPay {
    boolean isSupportMethod(String methodName);

    /**
     * HNMGSDK calls this only after the server has numbered the order.
     */
    void pay(CHPayParamsBean params);
}
