/*
 * Privacy choice callback; only the two-argument onPrivacyClick must be implemented, and
 * killProcessAfterDisagree defaults to true.
 */
package com.ixtero.sdk.api;

public abstract class OnPrivacyListener {
    public void onPrivacyClick(boolean agree) {
    }
    public abstract void onPrivacyClick(boolean agree, boolean canChange);

    public boolean killProcessAfterDisagree() {

        return true;
    }
}
