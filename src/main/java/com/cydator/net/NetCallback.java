/*
 * Receives a network call's typed result or the exception it raised.
 */
package com.cydator.net;

public interface NetCallback<T> {

    void onResult(T result);

    void onNetException(Exception e);
}
