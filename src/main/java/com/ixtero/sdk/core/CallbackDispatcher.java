/*
 * Delivers SDK results to the host app's listeners on the Android main thread. Each notify method
 * posts a Runnable through one shared main-looper Handler. That Runnable looks up the current
 * listener from SdkFacade only when it runs and skips delivery if none is registered. It also
 * catches and prints any exception the listener throws, so the main thread keeps going. Callers
 * may notify from any thread, and results reach listeners in the order they were posted.
 */
package com.ixtero.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.sdk.api.OnLoginListener;
import com.ixtero.sdk.api.OnLogoutListener;
import com.ixtero.sdk.api.OnPayListener;
import com.ixtero.sdk.api.OnPaymentListener;

/**
 * 回调分发器
 * 在主线程中分发SDK回调
 */
public final class CallbackDispatcher {

    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread no
     * matter which thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 支付成功回调
     */
    public static void notifyPaySuccess(final String application) {
        post(new Runnable() {
            @Override
            public void run() {
                // Read at run time, not at notify time, so a listener set or cleared between
                // posting and running is the one that counts.
                OnPayListener listener = SdkFacade.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPaySuccess(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 支付失败回调
     */
    public static void notifyPayFailed(final String payChannelType, final String message) {
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkFacade.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPayFailed(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A listener that also implements OnPaymentListener gets a second,
                    // channel-aware callback after the plain one. Each call has its own try, so a
                    // throw in the first still lets the second run; payChannelType reaches only
                    // this second callback.
                    if (listener instanceof OnPaymentListener) {
                        try {
                            ((OnPaymentListener) listener).onPayFailed(payChannelType, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录成功回调
     */
    public static void notifyLoginSuccess(final String openId, final String accessToken, final int expiresIn) {
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                OnLoginListener onLoginSuccessListener = SdkFacade.getLoginListener();
                if (onLoginSuccessListener != null) {
                    try {
                        onLoginSuccessListener.onLoginSuccess(openId, accessToken, expiresIn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 登录失败回调
     */
    public static void notifyLoginFailed(final String message) {
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                OnLoginListener onLoginSuccessListener = SdkFacade.getLoginListener();
                if (onLoginSuccessListener != null) {
                    try {
                        onLoginSuccessListener.onLoginFailed(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 已退出登录回调
     */
    public static void notifyLogout() {
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                OnLogoutListener onLogoutListener = SdkFacade.getLogoutListener();
                if (onLogoutListener != null) {
                    try {
                        onLogoutListener.onLogout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 取消支付回调
     */
    public static void notifyPayCancel() {
        CallbackDispatcher.post(new Runnable() {
            public void run() {
                // Cancel has no channel-aware variant; only OnPayListener.onPayCancel is called
                // here.
                OnPayListener listener = SdkFacade.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 在主线程中执行
     */
    public static void post(Runnable r) {
        // Returns at once; r runs later on the main thread, after any work already queued there.
        mainHandler.post(r);
    }

    /**
     * 延迟在主线程中执行
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        // delayMillis counts from this call; after it passes, r runs on the main thread just as
        // with post.
        mainHandler.postDelayed(r, delayMillis);
    }
}
