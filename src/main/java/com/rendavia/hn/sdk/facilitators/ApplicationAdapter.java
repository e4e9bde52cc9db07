/*
 * Base for an application-lifecycle handler that logs each callback and forwards it to the
 * matching static method on AppManager, so a subclass only registers its delegate applications. On
 * attach it initializes AppManager with the SDK's Application, has the subclass fill a fresh
 * AppConfig, and then forwards attach. Create, configuration change, terminate, low memory and
 * trim each forward one for one.
 */
package com.rendavia.hn.sdk.facilitators;

import android.content.Context;
import android.content.res.Configuration;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.application.hookapp.AppConfig;
import com.rendavia.hn.sdk.application.hookapp.AppManager;
import com.rendavia.hn.sdk.inter.IApplicationCallInter;
import com.rendavia.hn.sdk.utils.LogUtils;

/** Application的所有方法都在主线程中运行，不要在此处添加十分耗时的操作 */
public abstract class ApplicationAdapter implements IApplicationCallInter {

    @Override
    public void onAppCreate() {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppCreate");
        AppManager.onCreate();
    }

    /** 设置多个Application的代理 */
    public abstract void addApplications(AppConfig appConfig);

    @Override
    public void onAppAttachBaseContext(Context paramContext) {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppAttachBaseContext");
        // Initialization comes first and attach last, so the subclass registers its delegates
        // between the two. Android calls attachBaseContext before onCreate, so this setup always
        // precedes onAppCreate.
        AppManager.init(HNMGSDK.getInstance().getApplication());
        addApplications(new AppConfig());
        AppManager.attachBaseContext();
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppConfigurationChanged");
        AppManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAppTerminate() {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppTerminate");
        AppManager.onTerminate();
    }

    @Override
    public void onAppLowMemory() {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppLowMemory");
        AppManager.onLowMemory();
    }

    @Override
    public void onAppTrimMemory(int level) {
        LogUtils.getInstance().d("--ApplicationAdapter-----onAppTrimMemory");
        AppManager.onTrimMemory(level);
    }

}
