package com.rendavia.hn.sdk.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.inter.IApplicationCallInter;
import com.rendavia.hn.sdk.utils.LogUtils;

/**
 * The game's Application when it runs the HN SDK: it hands its lifecycle to the channel's hook, the class that the
 * config names under hnmg_application.
 */
public class HNMGApplication extends Application {
    private IApplicationCallInter hook;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before getCHSYSParams, which reads the config asset through this Application.
        HNMGSDK.getInstance().setApplication(this);
        try {
            // The named class needs a public no-argument constructor and must implement
            // IApplicationCallInter. A missing key, a missing class or the wrong type all land in
            // the catch.
            hook = (IApplicationCallInter) Class.forName(HNMGSDK.getInstance().getCHSYSParams().getString("hnmg_application")).newInstance();
        } catch (Exception e) {
            LogUtils.getInstance().e("no application hook: " + e);
            // hook stays null, and every later lifecycle step skips it.
            return;
        }
        // The hook gets the base context, not this Application.
        hook.onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (hook != null) {
            hook.onAppCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hook != null) {
            hook.onAppConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (hook != null) {
            hook.onAppTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (hook != null) {
            hook.onAppLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (hook != null) {
            hook.onAppTrimMemory(level);
        }
    }
}
