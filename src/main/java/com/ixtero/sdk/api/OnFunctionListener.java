/*
 * Callback for BaseSDK.function; before init it receives false, a message and null data.
 */
package com.ixtero.sdk.api;

import org.json.JSONObject;

public interface OnFunctionListener {

    void onResult(boolean success,
                  String message,
                  JSONObject data);
}
