package com.vellalio.sdk.listener;

import android.content.Intent;

/**
 * Hands an activity result on to the part of the SDK that started the request.
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
