/*
 * Holds one RequestManager, created eagerly when the class initializes; getInstance returns it.
 */
package com.ixtero.sdk.request;

public final class RequestManagerHolder {
    public static RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }
}
