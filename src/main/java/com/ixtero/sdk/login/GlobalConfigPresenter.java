/*
 * Caches two global configs, one for the logged-in state and one for the logged-out state, and
 * answers callers through callbacks stored by tag in one shared map. requestConfig picks the fetch
 * for the current session. A fetch answers at once from the cache, or it starts a background
 * GlobalConfigRequest whose result is stored and dispatched to every queued callback. Login and
 * logout success broadcasts, registered in setupActions, trigger a fetch of the matching config,
 * which reaches the network only while that config is not cached. Separate loading flags make
 * callers who arrive during a request wait in the map for its dispatch.
 */
package com.ixtero.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.api3.GlobalConfigRequest;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.session.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlobalConfigPresenter  extends BasePresenter<GlobalConfigPresenter.GlobalConfigView> {
    /**
     * Set when a request's onStart runs and cleared when its result arrives. While set, a fetch
     * only queues its callback.
     */
    public final AtomicBoolean loginLoading    = new AtomicBoolean(false);
    public final AtomicBoolean logoutLoading   = new AtomicBoolean(false);

    /**
     * Null before the first successful fetch and after any failed one.
     */
    public SdkGlobalConfigInfo loginConfig;
    public SdkGlobalConfigInfo logoutConfig;

    /**
     * Pending callbacks keyed by caller tag, shared by the login and logout paths. A put under an
     * existing tag replaces the earlier callback.
     */
    public ConcurrentHashMap<String, ResultCallback<SdkGlobalConfigInfo>> callbacks = new ConcurrentHashMap<>();


    public GlobalConfigPresenter(GlobalConfigView view) {
        super(view);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        // No callback is passed here, so the fetch only serves callbacks that are already queued.
        if (TextUtils.equals("com.ixtero.sdk.LOGIN_SUCCESS", intent.getAction())) {
            fetchLoginConfig(null, null, true);
        } else if (TextUtils.equals("com.ixtero.sdk.LOGOUT_SUCCESS", intent.getAction())) {
            fetchLogoutConfig(null, null, true);
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.ixtero.sdk.LOGIN_SUCCESS");
        actions.add("com.ixtero.sdk.LOGOUT_SUCCESS");
    }

    public SdkGlobalConfigInfo getConfigInfo() {
        // May return null if the config for the current state was never fetched or its last fetch
        // failed.
        return UserSession.isLoggedIn() ? loginConfig : logoutConfig;
    }

    public void requestConfig(String tag, ResultCallback<SdkGlobalConfigInfo> callback) {
        if (UserSession.isLoggedIn()) {
            fetchLoginConfig(tag, callback, true);
        } else {
            fetchLogoutConfig(tag, callback, true);
        }
    }

    public final void fetchLogoutConfig(String tag, ResultCallback<SdkGlobalConfigInfo> callback, final boolean isFlushWithoutChanged) {
        // An untagged caller gets a random tag, so its callback never replaces another.
        if (TextUtils.isEmpty(tag)) tag = UUID.randomUUID().toString();
        if (callback != null) {
            callbacks.put(tag, callback);
        } else {
            // A null callback withdraws whatever was queued under this tag.
            callbacks.remove(tag);
        }

        // A request is in flight, so the callback stays in the map and is served by that request's
        // dispatch.
        if (logoutLoading.get()) {
            LogUtil.d("[SdkGlobalConfigPresenter-getConfigInfoOfUnLogin]当前正在请求数据");
            return;
        }
        // With a cached config, only this tag's callback is answered, in the order onFinish,
        // onSuccess, onComplete, onStart, and then it is removed. Other queued callbacks are left
        // alone.
        if (logoutConfig != null) {
            final ResultCallback<SdkGlobalConfigInfo> invokeCallback = callbacks.get(tag);
            if (invokeCallback != null) {
                boolean isConfigCallback = invokeCallback instanceof ConfigManager.ConfigCallback;
                if (isConfigCallback) ((ConfigManager.ConfigCallback) invokeCallback).onFinish();
                invokeCallback.onSuccess(logoutConfig);
                if (isConfigCallback) {
                    ConfigManager.ConfigCallback c = (ConfigManager.ConfigCallback) invokeCallback;
                    c.onComplete(true, logoutConfig, "已请求成功");
                    c.onStart();
                }
                callbacks.remove(tag);
            }
            return;
        }

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<GlobalConfigRequest>() {
            @Override
            public GlobalConfigRequest run() {
                return new GlobalConfigRequest().fetchConfig();
            }
        }, new AsyncTaskHelper.StartableCallback<GlobalConfigRequest>() {
            @Override
            public void onStart() {
                // flushCallbacks calls onFinish on every queued ConfigCallback as the request
                // begins, including those waiting for the login config, because the map is shared.
                logoutLoading.compareAndSet(false, true);
                flushCallbacks();
            }

            @Override
            public void onResult(GlobalConfigRequest response) {
                logoutLoading.compareAndSet(true, false);
                if (response.isSuccess()) {
                    logoutConfig = response.getConfig();
                    // With isFlushWithoutChanged set and the user now logged in, callbacks receive
                    // loginConfig, which may be null, instead of the logout config just fetched.
                    SdkGlobalConfigInfo config = isFlushWithoutChanged && UserSession.isLoggedIn() ? loginConfig : logoutConfig;
                    dispatchConfig(true, config, response.getMessage());
                } else {
                    // A failure clears the cache, so the next fetch goes to the network again.
                    logoutConfig = null;
                    // On failure callbacks get null, unless the same flag and login state route
                    // them to loginConfig.
                    SdkGlobalConfigInfo config = isFlushWithoutChanged && UserSession.isLoggedIn() ? loginConfig : null;
                    dispatchConfig(false, config, response.getMessage());
                }
            }
        });
    }

    public final void flushCallbacks() {
        // Walks the live map. ConcurrentHashMap iterators do not throw when the map changes during
        // the walk.
        Iterator<ResultCallback<SdkGlobalConfigInfo>> iterator = callbacks.values().iterator();
        while (iterator.hasNext()) {
            ResultCallback<SdkGlobalConfigInfo> callback = iterator.next();
            if (callback instanceof ConfigManager.ConfigCallback) {
                ((ConfigManager.ConfigCallback) callback).onFinish();
            }
        }
    }

    public final void dispatchConfig(boolean success, SdkGlobalConfigInfo config, String message) {
        // The entries are copied first, so the loop works on a snapshot.
        Iterator<Map.Entry<String, ResultCallback<SdkGlobalConfigInfo>>> iterator = new ArrayList<>(callbacks.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ResultCallback<SdkGlobalConfigInfo>> entry = iterator.next();
            ResultCallback<SdkGlobalConfigInfo> callback = entry.getValue();
            // The two-argument remove deletes the entry only while the tag still maps to this
            // callback, so a replacement put under the same tag is kept.
            callbacks.remove(entry.getKey(), callback);
            // onSuccess is called even when success is false, and config may be null.
            callback.onSuccess(config);
            if (callback instanceof ConfigManager.ConfigCallback) {
                ConfigManager.ConfigCallback c = (ConfigManager.ConfigCallback) callback;
                c.onComplete(success, config, message);
                c.onStart();
            }
        }
        // Each callback present when the dispatch began is removed before it is notified, so each is
        // notified at most once; callbacks queued during the dispatch stay for the next fetch.
    }

    public final void fetchLoginConfig(String tag, ResultCallback<SdkGlobalConfigInfo> callback, final boolean isFlushWithoutChanged) {
        if (TextUtils.isEmpty(tag)) tag = UUID.randomUUID().toString();
        if (callback != null) {
            callbacks.put(tag, callback);
        } else {
            callbacks.remove(tag);
        }

        if (loginLoading.get()) {
            LogUtil.d("[SdkGlobalConfigPresenter-getConfigInfoOfLogin]当前正在请求数据");
            return;
        }
        if (loginConfig != null) {
            final ResultCallback<SdkGlobalConfigInfo> invokeCallback = callbacks.get(tag);
            if (invokeCallback != null) {
                boolean isConfigCallback = invokeCallback instanceof ConfigManager.ConfigCallback;
                if (isConfigCallback) ((ConfigManager.ConfigCallback) invokeCallback).onFinish();
                invokeCallback.onSuccess(loginConfig);
                if (isConfigCallback) {
                    ConfigManager.ConfigCallback c = (ConfigManager.ConfigCallback) invokeCallback;
                    c.onComplete(true, loginConfig, "已请求成功");
                    c.onStart();
                }
                callbacks.remove(tag);
            }
            return;
        }

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<GlobalConfigRequest>() {
            @Override
            public GlobalConfigRequest run() {
                return new GlobalConfigRequest().fetchConfig();
            }
        }, new AsyncTaskHelper.StartableCallback<GlobalConfigRequest>() {
            @Override
            public void onStart() {
                loginLoading.compareAndSet(false, true);
                flushCallbacks();
            }

            @Override
            public void onResult(GlobalConfigRequest response) {
                loginLoading.compareAndSet(true, false);
                if (response.isSuccess()) {
                    loginConfig = response.getConfig();
                    // With the flag set and the user now logged out, callbacks receive
                    // logoutConfig instead of the login config just fetched.
                    SdkGlobalConfigInfo config = isFlushWithoutChanged && !UserSession.isLoggedIn() ? logoutConfig : loginConfig;
                    dispatchConfig(true, config, response.getMessage());
                } else {
                    loginConfig = null;
                    // On failure callbacks get null, unless the flag and logged-out state route
                    // them to logoutConfig.
                    SdkGlobalConfigInfo config = isFlushWithoutChanged && !UserSession.isLoggedIn() ? logoutConfig : null;
                    dispatchConfig(false, config, response.getMessage());
                }
            }
        });
    }

    /**
     * Carries no methods, and the presenter calls nothing on it.
     */
    public interface GlobalConfigView {

    }
}
