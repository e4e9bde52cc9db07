// Stand-in for the union host SDK's plug-in base (the host program that loads channel plug-ins is not rebuilt): the
// host creates one plug-in, gives it the game's parameters (settings union_*), follows the activities, and passes
// what the plug-in reports on to the game's listeners. Only the members the plug-in uses, plus the setters a host
// needs to hand it the game's listeners.
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnTrumpetSwitchListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsSDKPlugin {
    private static final String TAG = "JzUnion";
    private static AbsSDKPlugin sPlugin;
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    private static final List<Activity> sActivities = new ArrayList<>();

    private final Context mContext;
    private GameListener mGameListener;
    private OnTrumpetSwitchListener mOnTrumpetSwitchListener;
    private OnSdkLogoutListener mOnSdkLogoutListener;
    private UserInfo mCurrentUser;

    /** What the host tells the game. */
    public interface GameListener {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(String message);

        void onPaySuccess();

        void onPayFailed(String message);

        void onPayCancel();
    }

    public interface OnSdkLogoutListener {
        void onLogout(Object data);
    }

    public AbsSDKPlugin(Context context) {
        mContext = context.getApplicationContext();
        sPlugin = this;
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /** The plug-in the host loaded last. */
    public static AbsSDKPlugin getPlugin() {
        return sPlugin;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    public Context getContext() {
        return mContext;
    }

    private String setting(String name) {
        return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
    }

    public long getAppId() {
        return Long.parseLong(setting("union_app_id"));
    }

    public String getAppKey() {
        return setting("union_app_key");
    }

    public int getOrientation() {
        return Integer.parseInt(setting("union_orientation"));
    }

    /** The channel plug-in's parameters from the union back office (JSON). */
    public String getSDKParams() {
        return setting("union_sdk_params");
    }

    public String getChannelId() {
        return setting("union_channel_id");
    }

    /** "1" in debug builds. */
    public String getIsDebug() {
        return setting("union_is_debug");
    }

    public boolean isAgreePrivacy() {
        return JzUnionSDK.isAgreePrivacy();
    }

    public void setGameListener(GameListener listener) {
        mGameListener = listener;
    }

    public void setOnTrumpetSwitchListener(OnTrumpetSwitchListener listener) {
        mOnTrumpetSwitchListener = listener;
    }

    public OnTrumpetSwitchListener getOnTrumpetSwitchListener() {
        return mOnTrumpetSwitchListener;
    }

    public void setOnSdkLogoutListener(OnSdkLogoutListener listener) {
        mOnSdkLogoutListener = listener;
    }

    public OnSdkLogoutListener getOnSdkLogoutListener() {
        return mOnSdkLogoutListener;
    }

    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Starts the app's launcher activity in a new task and closes the old one. */
    public void restartApp(Activity activity) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    public void killProcess() {
        Process.killProcess(Process.myPid());
    }

    public void notifyLoginSuccess(UserInfo userInfo) {
        if (mGameListener != null) mGameListener.onLoginSuccess(userInfo);
    }

    public void notifyLoginFailed(String message) {
        if (mGameListener != null) mGameListener.onLoginFailed(message);
    }

    public void notifyPaySuccess() {
        if (mGameListener != null) mGameListener.onPaySuccess();
    }

    public void notifyPayFailed(String message) {
        if (mGameListener != null) mGameListener.onPayFailed(message);
    }

    public void notifyPayCancel() {
        if (mGameListener != null) mGameListener.onPayCancel();
    }

    public void onApplicationCreate(Application application) {
    }

    public void onUSDKInit() {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onAgreePrivacy(boolean isFirstInvoke) {
    }

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public void onReportRoleInfo(RoleInfo roleInfo) {
    }

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);
}
