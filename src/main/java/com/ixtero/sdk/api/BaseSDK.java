/*
 * Static entry points of the SDK. init wires up app state, SdkFacade, the activity helper,
 * ChannelManager and OaidProvider, sends their logging to LogUtil.d, reports the launch and
 * installs a crash handler. The other methods except agreePrivacy check SdkFacade.isInitialized
 * first, so init must run before them or they return early. agreePrivacy checks
 * SdkFacade.isFeatureEnabled instead. function and functionSync hand work to the shared
 * FunctionDispatcher, and listener registration goes through CallbackDispatcher.post.
 */
package com.ixtero.sdk.api;

import android.app.Application;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.OaidProvider;
import com.ixtero.sdk.common.StoragePaths;
import com.ixtero.sdk.config.AppStateHelper;
import com.ixtero.sdk.config.FunctionDispatcher;
import com.ixtero.sdk.config.GameActivityHelper;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.crash.CrashHandler;
import com.ixtero.sdk.crash.LogReporter;
import com.ixtero.sdk.cloudgame.LogListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class BaseSDK {

    ////<editor-fold desc="agreePrivacy">
    public static void agreePrivacy() {
        // Guarded by the feature flag rather than by isInitialized; enabling happens before
        // directory creation and OAID start-up.
        if (!SdkFacade.isFeatureEnabled()) {
            SdkFacade.enable();
            StoragePaths.createDirs();
            OaidProvider.getInstance().initIfEnabled();
        }
    }
    ////</editor-fold>

    ////<editor-fold desc="function">
    public static void function(String functionCode, Hashtable<String, Object> params, OnFunctionListener listener) {
        LogUtil.d("--BaseSDK->function()->functionCode:" + functionCode);
        // Before init the listener gets success=false, a not-initialized message and null data;
        // with a null listener the call returns silently.
        if (!SdkFacade.isInitialized()) {
            if (listener != null) {
                listener.onResult(false, "sdk还没初始化。", null);
            }
            return;
        }

        FunctionDispatcher.getInstance().dispatch(functionCode, params, listener);
    }

    public static JSONObject functionSync(String functionCode, Hashtable<String, Object> params) {
        LogUtil.d("--BaseSDK->functionSync()->functionCode:" + functionCode);
        // Returns null before init instead of an error object, so callers must null-check the
        // result.
        if (!SdkFacade.isInitialized()) {
            return null;
        }

        return FunctionDispatcher.getInstance().buildFunctionResult(functionCode, params);
    }
    ////</editor-fold>

    ////<editor-fold desc="init">
    public static void init(Application application, SdkConfig sdkConfig) {
        LogUtil.d("--BaseSDK->init()");
        // A null sdkConfig throws NullPointerException here, before any component is initialized.
        LogUtil.d("--sdkConfig: " + sdkConfig.toString());

        AppStateHelper.getInstance().init(application);
        SdkFacade.init(application, sdkConfig);
        GameActivityHelper.getInstance().init(application);

        ChannelManager.getInstance().init(application, new LogListener() {
            @Override
            public void debug(String tag, String msg) {

                LogUtil.d(tag, msg);
            }
        });
        // The error and info callbacks also log at debug level through LogUtil.d.
        OaidProvider.getInstance().init(application, new OaidProvider.Logger2() {
            @Override
            public void debug(String tag, String msg) {

                LogUtil.d(tag, msg);
            }

            public void error(String tag, String msg) {

                LogUtil.d(tag, msg);
            }

            public void info(String tag, String msg) {

                LogUtil.d(tag, msg);
            }
        });
        AppUtil.reportLaunch();
        LogReporter.report(1);
        // Installed last, replacing the process-wide default handler; exceptions thrown during the
        // earlier init steps are not routed to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }
    ////</editor-fold>

    ////<editor-fold desc="sendRoleInfo">
    public static void sendRoleInfo(RoleInfo roleInfo) {
        LogUtil.d("--BaseSDK->sendRoleInfo()");
        AppUtil.reportRoleInfo(roleInfo);
    }
    ////</editor-fold>

    ////<editor-fold desc="setOnTrumpetSwitchListener">
    public static void setOnTrumpetSwitchListener(OnTrumpetSwitchListener listener) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        // The listener is set inside a Runnable handed to CallbackDispatcher.post, so it takes
        // effect when that dispatcher runs it, not necessarily before this method returns.
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.setTrumpetSwitchListener(listener);
            }
        });
    }
    ////</editor-fold>
}
