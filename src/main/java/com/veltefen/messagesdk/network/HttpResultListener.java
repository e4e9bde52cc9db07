package com.veltefen.messagesdk.network;

/** The answer to a request: the reply body, or why there is none. */
public interface HttpResultListener {
    /**
     * The raw reply body; MessageSDK.sendMessage passes the message's mid here instead.
     */
    void onResult(String result);

    void onError(String error);
}
