/*
 * Single-method callback that delivers a PayChannel result to its caller.
 */
package com.ixtero.sdk.callback2;

import com.ixtero.sdk.model.PayChannel;

public interface ResultCallback {
    void onResult(PayChannel payChannel);
}
