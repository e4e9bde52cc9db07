package com.ixtero.sdk.callback;

public interface ResultCallback {
    void onResult(boolean success, String info);
}
