/*
 * Receives a switch name and its value as strings, registered via
 * BaseSDK.setOnTrumpetSwitchListener.
 */
package com.ixtero.sdk.api;

public interface OnTrumpetSwitchListener {

    void onTrumpetSwitch(String switchName, String switchValue);
}
