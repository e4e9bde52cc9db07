package com.ixtero.sdk.callback;

/**
 * Result of an asynchronous call: implementers override the form they are handed, onResult(T) (onSuccess(T) passes
 * on to it) or onResult(success, info).
 */
public interface ResultCallback<T> {
    default void onResult(T result) {
    }

    /**
     * Forwards to onResult(T), so overriding only onResult(T) also covers success.
     */
    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(boolean success, String info) {
    }
}
