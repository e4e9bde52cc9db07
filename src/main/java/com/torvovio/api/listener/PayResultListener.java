package com.torvovio.api.listener;

import com.torvovio.api.dto.RespParams;

/**
 * Receives the RespParams of a finished pay request.
 */
public interface PayResultListener {
    void onPayResult(RespParams respParams);
}
