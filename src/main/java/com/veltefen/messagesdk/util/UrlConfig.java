package com.veltefen.messagesdk.util;

/** The registration URL of the message server: MessageSDK.init sets it from the setting, the AuthInfo file may replace it. */
public class UrlConfig {
    /**
     * Static and unsynchronized: the last write wins, either init's default or the AuthInfo file's
     * value.
     */
    public static String authUrl;
}
