/*
 * Two-outcome callback: success carries no value; failure carries an error string.
 */
package com.ixtero.sdk.callback3;

public interface Callback {
    void onSuccess();
    void onFailure(String err);
}
