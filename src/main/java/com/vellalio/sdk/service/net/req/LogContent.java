package com.vellalio.sdk.service.net.req;

/**
 * Text of a crash-log message.
 */
public class LogContent {
    /**
     * Gson writes this as {"content": ...} inside ReqErrorLog's text field.
     */
    public String content;
}
