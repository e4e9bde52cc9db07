package com.ixtero.sdk.protocol;

import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.listener2.ActionListener;
import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.request.RequestManager;
import com.ixtero.sdk.request2.RequestBuilder2;

/** A pay plug-in exchange: sends its requests through RequestManager and hands each answer to notifyPayChannel. */
public abstract class BaseProtocol implements ActionListener {
    public final ActionListener callback;
    public final LoadingDialog loadingDialog;

    public BaseProtocol(ActionListener callback, LoadingDialog loadingDialog) {
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    /** Asks the server for the result of the pay order transNum (traceNo is the app id the order was made for). */
    public void sendQueryResult(String transNum, String traceNo) {
        RequestManager manager = RequestManager.getInstance();
        // The listener is set before execute so the answer comes back to this protocol.
        manager.setListener(this);
        // The builder takes traceNo first and transNum second, the reverse of this method's order.
        manager.execute(Request.SK001, ApiFuncode.QUERY_SK001_RESULT, loadingDialog,
                RequestBuilder2.getInstance().buildSk001Query(traceNo, transNum));
    }

    /**
     * Every answer comes here whatever its apiFuncode; subclasses tell them apart by
     * payChannel.apiFuncode.
     */
    @Override
    public void onAction(PayChannel payChannel) {
        notifyPayChannel(payChannel);
    }

    public abstract void notifyPayChannel(PayChannel payChannel);
}
