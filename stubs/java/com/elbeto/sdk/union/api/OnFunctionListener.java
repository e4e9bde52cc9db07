// Stand-in for the union host SDK's function callback (the host program that loads the plug-in is not rebuilt).
package com.elbeto.sdk.union.api;

public interface OnFunctionListener {
    /** data: the server's reply to the function, as JSON text ({cmd, code, message, data}); null when none came. */
    void onResult(boolean success, String message, String data);
}
