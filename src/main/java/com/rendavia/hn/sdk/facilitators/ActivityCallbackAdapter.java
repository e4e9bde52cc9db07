package com.rendavia.hn.sdk.facilitators;

import android.content.Intent;

/**
 * Receives the game Activity's lifecycle (through HNMGSDK); a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
    /**
     * HNMGSDK forwards every step except onCreate, so an override of this is not reached through
     * HNMGSDK.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
