/*
 * Receives tagged debug lines from the cloud-game classes' log helpers.
 */
package com.ixtero.sdk.cloudgame;

public interface LogListener {

    void debug(String tag, String msg);
}
