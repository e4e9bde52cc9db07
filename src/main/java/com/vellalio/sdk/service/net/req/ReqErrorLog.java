package com.vellalio.sdk.service.net.req;

/**
 * A text message to the crash-log robot.
 */
public class ReqErrorLog {
    /**
     * This default sends every message as text type; this class is not a BaseRequset.
     */
    public String msgtype = "text";
    public LogContent text;
}
