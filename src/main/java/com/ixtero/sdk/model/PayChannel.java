package com.ixtero.sdk.model;

import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.constant.HandleStatus;
import com.ixtero.sdk.protocol.Request;

import java.util.HashMap;

/** The answer of one pay plug-in request: how it was handled, the server's codes and its fields. */
public class PayChannel {
    /**
     * All fields are public and start null, except apiFuncode.
     */
    public HandleStatus status;
    public String responseCode;
    public String errorCode;
    public String errorMsg;
    public HashMap<String, String> data;
    /**
     * Stays UNKNOWN_FUNCODE unless whoever builds the answer sets it.
     */
    public ApiFuncode apiFuncode = ApiFuncode.UNKNOWN_FUNCODE;
    public Request request;
}
