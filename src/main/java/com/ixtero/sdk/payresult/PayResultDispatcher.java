/*
 * Turns payment outcomes into RespParams with a PayStatus and passes them to one listener. Each
 * notify method does nothing while listener is null. INSTANCE is set from instance when Holder
 * loads.
 */
package com.ixtero.sdk.payresult;

import com.torvovio.api.dto.RespParams;
import com.torvovio.api.enums.ErrorCode;
import com.torvovio.api.enums.PayStatus;
import com.torvovio.api.listener.PayResultListener;

public class PayResultDispatcher {

    /**
     * Set by plain assignment; a new listener replaces the old one, and null drops every result.
     */
    public PayResultListener listener;

    public static class Holder {

        public static PayResultDispatcher instance = new PayResultDispatcher();

        /** The name PayApi and AlipayH5Activity read: the same dispatcher. */
        public static final PayResultDispatcher INSTANCE = instance;
    }

    /**
     * Success carries only the status, with no code or message.
     */
    public void notifySuccess() {

        if (listener != null) {
            RespParams resp = new RespParams();
            resp.payStatus = PayStatus.SUCCESS;
            listener.onPayResult(resp);
        }
    }

    /**
     * Failure carrying the caller's code and message unchanged.
     */
    public void notifyFailedWithCode(ErrorCode errorCode, String errorMsg) {

        if (listener != null) {
            RespParams resp = new RespParams();
            resp.payStatus = PayStatus.FAIL;
            resp.errorCode = errorCode;
            resp.errorMsg = errorMsg;
            listener.onPayResult(resp);
        }
    }

    /**
     * Generic failure: code E999 and no message set.
     */
    public void notifyFailed() {

        if (listener != null) {
            RespParams resp = new RespParams();
            resp.payStatus = PayStatus.FAIL;
            resp.errorCode = ErrorCode.E999;
            listener.onPayResult(resp);
        }
    }

    /**
     * Outcome neither success nor failure: status UNKNOWN with E999 and the caller's message.
     */
    public void notifyUnknownStatus(String errorMsg) {

        if (listener != null) {
            RespParams resp = new RespParams();
            resp.payStatus = PayStatus.UNKNOWN;
            resp.errorCode = ErrorCode.E999;
            resp.errorMsg = errorMsg;
            listener.onPayResult(resp);
        }
    }
}
