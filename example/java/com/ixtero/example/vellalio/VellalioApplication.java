package com.ixtero.example.vellalio;

import android.app.Application;

import com.sy.sdk.SHENYOUSDKManager;

/**
 * The host game's Application for the vellalio SDK: it starts the SDK as the SDK asks of a game's Application.
 */
public class VellalioApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, before any activity of the game uses the SDK.
        SHENYOUSDKManager.getInstance().getImpl().initApplication(this);
    }
}
