package com.pelvodex.paymentmain.business;

/**
 * Reply of a server request, delivered on the main thread.
 */
public interface ResponseCallBack {

    void onSuccess(Object response);

    /**
     * The type depends on the sender: RequestFactory passes a String, AccountFactory a JSONObject.
     */
    void onFail(Object response);
}
