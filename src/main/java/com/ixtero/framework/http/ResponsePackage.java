package com.ixtero.framework.http;

/**
 * Receives the body of a reply.
 */
public interface ResponsePackage {
    /**
     * HttpClientExecutor calls this at most once per request, only for a successful reply that has
     * a body.
     */
    void setResponseData(byte[] data);
}
