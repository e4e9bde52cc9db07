package com.ixtero.sdk.protocol;

/** Which handler of order/ answers a pay plug-in request. */
public enum Request {
    /**
     * Passed to RequestManager.execute together with an ApiFuncode.
     */
    SK001, PAY_QUERY, PAY_STATUS
}
