package com.veltefen.messagesdk.util;

import com.google.gson.Gson;

/** Writes a request or an entity as the JSON that the servers take. */
public class RequestEncoder {
    /**
     * Gson instances are thread-safe, so one is shared by every caller.
     */
    private static final Gson GSON = new Gson();

    public static String encode(Object request) {
        return GSON.toJson(request);
    }
}
