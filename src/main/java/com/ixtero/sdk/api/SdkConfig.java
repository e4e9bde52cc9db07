package com.ixtero.sdk.api;

/**
 * What the game hands to BaseSDK.init: its app id and key from the SDK's back office, and the screen orientation;
 * the channel id is filled in by the SDK.
 */
public class SdkConfig {
    public long appId;
    public String appKey;
    /**
     * Set by the SDK rather than by the game.
     */
    public String channelId;
    /**
     * Has a setter but no getter; readers use the public field.
     */
    public int orientation;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        // the app key is a secret, so only whether it is set is shown
        return "SdkConfig{appId=" + appId + ", appKey=" + (appKey == null ? "null" : "***") + ", channelId=" + channelId
                + ", orientation=" + orientation + "}";
    }
}
