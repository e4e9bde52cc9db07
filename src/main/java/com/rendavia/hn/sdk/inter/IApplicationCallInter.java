package com.rendavia.hn.sdk.inter;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's hook on the game's Application lifecycle (driven by HNMGApplication).
 */
public interface IApplicationCallInter {
    void onAppCreate();

    /**
     * HNMGApplication calls this from attachBaseContext with the base context, before onAppCreate.
     */
    void onAppAttachBaseContext(Context base);

    void onAppConfigurationChanged(Configuration newConfig);

    void onAppTerminate();

    void onAppLowMemory();

    void onAppTrimMemory(int level);
}
