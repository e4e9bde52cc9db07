/*
 * Holds the single, eagerly created RequestBuilder2 that RequestBuilder2.getInstance returns.
 */
package com.ixtero.sdk.request2;

public final class RequestBuilderHolder {
    public static RequestBuilder2 instance = new RequestBuilder2(null);

    public static RequestBuilder2 getInstance() {
        return instance;
    }
}
