package com.ixtero.framework.http;

import java.util.Hashtable;

import okhttp3.RequestBody;

/**
 * What HttpClientExecutor sends: type 1 is a GET of getRequestUrl(), type 2 a POST of getPostRequestBody() to it.
 */
public interface RequestPackage {
    int getRequestType();

    /** Seconds. */
    int getConnTimeOut();

    /** Seconds. */
    int getDataTimeOut();

    Hashtable<String, String> getRequestHeaders();

    Hashtable<String, String> getSettings();

    String getGetRequestParams();

    /**
     * Sent as is, so any query string must already be in it.
     */
    String getRequestUrl();

    /**
     * Read only for type 2, and it must not be null then, because OkHttp rejects a POST without a
     * body.
     */
    RequestBody getPostRequestBody();

    String getBaseUrl();
}
