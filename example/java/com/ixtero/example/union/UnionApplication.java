package com.ixtero.example.union;

import android.app.Application;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.JzSdkPlugin;

/**
 * The union host's Application: it loads the channel plug-in and starts it, as the union host SDK does when the game
 * starts it (application created, then union SDK init).
 */
public class UnionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AbsSDKPlugin plugin = new JzSdkPlugin(this);
        // The plug-in is created before it is initialised, the same order the union host uses.
        plugin.onApplicationCreate(this);
        plugin.onUSDKInit();
    }
}
