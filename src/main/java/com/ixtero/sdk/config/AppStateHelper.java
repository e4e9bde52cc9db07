/*
 * Tracks whether the app is in the foreground by counting activities that have started and not yet
 * stopped, using application lifecycle callbacks that init registers only once. It also runs Unity
 * support setup on every activity resume. isAppInForeground reads the shared counter, so init must
 * run before the count means anything; only activities started after init are counted.
 */
package com.ixtero.sdk.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.common.UnityExtraSupport;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 说明：app前后台切换辅助类
 */
public class AppStateHelper {

    //初始化标记
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    //页面计数
    public final AtomicInteger activeActivityCount = new AtomicInteger(0);

    public static final AppStateHelper instance = new AppStateHelper();

    public static AppStateHelper getInstance() {
        return instance;
    }

    /**
     * 应用是否前台
     */
    public boolean isAppInForeground() {
        // Any non-zero count is foreground. When one activity of the app replaces another, the new
        // one normally starts before the old one stops, so the count goes 1→2→1 and never hits
        // zero.
        return activeActivityCount.get() != 0;
    }

    public void init(Application application) {
        if (application == null) {
            LogUtil.d("AppStateHelper.init->application is null");
            return;
        }
        // compareAndSet lets exactly one call register the callbacks, even if init is called
        // repeatedly or from several threads; later calls only log.
        if (initialized.compareAndSet(false, true)) {
            LogUtil.d("AppStateHelper.init->初始化（注册应用状态监听）");
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The increment happens inside the log argument, so deleting this log line
                    // would also stop the counting.
                    LogUtil.d("AppStateHelper.onActivityStarted->activeActivityCount:" + activeActivityCount.incrementAndGet() + "\ntarget:" + activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // This runs on every resume of every activity, not just the first one.
                    UnityExtraSupport.initUnitySupport(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Like the start case, the decrement lives inside the log call and must stay
                    // when the logging is changed.
                    LogUtil.d("AppStateHelper.onActivityStopped->activeActivityCount:" + activeActivityCount.decrementAndGet() + "\ntarget:" + activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } else {
            LogUtil.d("AppStateHelper.init->已初始化（注册应用状态监听），忽略调用");
        }
    }
}
