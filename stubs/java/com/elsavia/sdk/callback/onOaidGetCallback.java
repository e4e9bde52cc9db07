// Stand-in for the GISM ad-attribution SDK: the OAID answer.
package com.elsavia.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
