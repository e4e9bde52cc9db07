/*
 * Receives the result of an exit request, with one method per outcome.
 */
package com.sy.sdk.listener;

public interface OnExitCallback {
    void success();

    void fail();
}
