/*
 * Adds the user-facing flows on top of BaseSDK: login, logout, payment, the privacy prompt, the
 * open-server check, the exit card and the floating ball. Most methods return at once when the SDK
 * is not initialized; logout, loginInternal and navigateToShowMainFragment skip that check. Dialog
 * work runs in Runnables posted through CallbackDispatcher. Static fields keep one privacy, login
 * and pay dialog and one float view, and each new request clears, replaces or reuses the previous
 * one. displayFloatView sets sFloatViewHelper, logout and the exit click detach it and set it to
 * null, and navigateToShowMainFragment uses it when present.
 */
package com.ixtero.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.config.MarketHelper;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.dialog.LoginContainer;
import com.ixtero.sdk.dialog.PayContainer;
import com.ixtero.sdk.dialog.PrivacyContainer;
import com.ixtero.sdk.dialog2.ActivityCardDialog;
import com.ixtero.sdk.floatview.RedPointFloatView;
import com.ixtero.sdk.session.UserSession;

public class BaseSDKContainer extends BaseSDK {

    ////<editor-fold desc="exit">
    public static void exit(Activity activity, RoleInfo roleInfo) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->exit()");
        // The exit card is shown once the exit event info arrives; the process is ended only from
        // the card's click listener.
        MarketHelper.getInstance().fetchExitGameEventInfo(new MarketHelper.ExitGameEventCallback() {
            @Override
            public void onComplete(RandomActivityInfo randomActivityInfo) {
                new ActivityCardDialog(activity, randomActivityInfo).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A null roleInfo skips the exit tag but is still forwarded to
                        // sendRoleInfo.
                        if (roleInfo != null) {
                            roleInfo.setType(RoleInfo.TYPE_EXIT_GAME);
                        }
                        sendRoleInfo(roleInfo);

                        if (sFloatViewHelper != null) {
                            sFloatViewHelper.detach();
                            sFloatViewHelper = null;
                        }

                        // Waits 1000 ms between the role report and the kill; an interrupt only
                        // prints the stack trace and the kill still happens.
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).show();
            }
        });
    }
    ////</editor-fold>


    ////<editor-fold desc="setOnLogoutListener">
    public static void setOnLogoutListener(OnLogoutListener listener) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->setOnLogoutListener()");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.setLogoutListener(listener);
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="openServerCheck">
    public static void openServerCheck(ResultCallback<Boolean> callback) {
        // Before init the callback is never invoked, so callers waiting on it get no answer.
        if (!SdkFacade.isInitialized()) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->openServerCheck()");
        ConfigManager.getInstance().loadGlobalConfig("openServerCheck", new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo configInfo, String errMsg) {
                // Closed only when the config says the game has not opened yet; the player is told when it opens.
                boolean open = configInfo == null || configInfo.getIsBannedGame() != 1;
                // Worked case: getIsBannedGame() == 1 gives open=false, a toast with
                // getOpenServerTime(), then onResult(false); 0, any other value, or a null config
                // gives true. success and errMsg are not consulted.
                if (!open) {
                    ToastUtil.show("游戏将于" + configInfo.getOpenServerTime() + "开服");
                }
                // A null callback throws here, inside the config callback.
                callback.onResult(open);
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="showPrivacyDialog">
    private static PrivacyContainer sPrivacyContainer;

    /**
     * If the feature flag is already on, no dialog is shown and the listener hears agree=true at
     * once; otherwise any earlier privacy dialog is cleared and a fresh one is shown on this
     * activity.
     */
    public static void showPrivacyDialog(Activity activity, OnPrivacyListener listener) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->showPrivacyDialog()");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the branch, so the listener stays registered in SdkFacade on both
                // paths.
                SdkFacade.setPrivacyListener(listener);
                if (SdkFacade.isFeatureEnabled()) {

                    if (SdkFacade.getPrivacyListener() != null) {
                        // Both overloads fire: the one-argument form does nothing unless
                        // overridden, so listeners built on either form hear the result, with
                        // canChange=true.
                        SdkFacade.getPrivacyListener().onPrivacyClick(true);
                        SdkFacade.getPrivacyListener().onPrivacyClick(true, true);
                    }
                    return;
                }
                if (sPrivacyContainer != null) {
                    sPrivacyContainer.clear();
                }
                sPrivacyContainer = PrivacyContainer.newInstance();
                sPrivacyContainer.show(activity.getFragmentManager(), "PrivacyContainer");
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="login">
    public static void login(Activity activity, OnLoginListener listener) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->login");
        loginInternal(activity, listener);
    }

    /**
     * Created on the first login and then reused; the shown code never resets it to null.
     */
    private static LoginContainer sLoginContainer;

    /**
     * Public, and without the isInitialized check that login performs.
     */
    public static void loginInternal(final Activity activity, final OnLoginListener listener) {
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.setLoginListener(listener);
                if (sLoginContainer != null) {
                    // Example: calling login twice from activity A shows the same dialog again
                    // only if it is hidden; calling it from activity B clears it and shows the
                    // same instance through B's FragmentManager.
                    if (sLoginContainer.getActivity() != null && sLoginContainer.getActivity() == activity) {
                        if (!sLoginContainer.isShowing()) {
                            sLoginContainer.show(activity.getFragmentManager(), "LoginContainer");
                        }
                        return;
                    }
                    sLoginContainer.clear();
                    sLoginContainer.show(activity.getFragmentManager(), "LoginContainer");
                    return;
                }
                if (sLoginContainer == null) {
                    sLoginContainer = new LoginContainer();
                    sLoginContainer.show(activity.getFragmentManager(), "LoginContainer");
                }
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="logout">
    public static void logout(Activity activity) {
        // No init check; the session is logged out and the float view detached before logout
        // listeners are notified.
        LogUtil.d("--BaseSDKContainer->logout()");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                UserSession.logout();
                if (sFloatViewHelper != null) {
                    sFloatViewHelper.detach();
                    sFloatViewHelper = null;
                }
                CallbackDispatcher.notifyLogout();
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="pay">
    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        // TextUtils.isEmpty counts both null and "" as empty, so a logged-in session without a
        // token is rejected too.
        if (!UserSession.isLoggedIn() || TextUtils.isEmpty(UserSession.getToken())) {
            ToastUtil.show("请先登录");
            return;
        }
        // Checked after login, so a logged-out caller with null payInfo sees the login toast
        // instead.
        if (payInfo == null) {
            ToastUtil.show("支付参数不能为空");
            return;
        }
        LogUtil.d("--BaseSDKContainer->pay()");

        // Overwrites any server pay data the caller set, on the caller's own PayInfo object,
        // before the dialog receives it.
        payInfo.setServerPayData("");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the pay listener and clears the previous pay dialog before
                // creating one for this payInfo.
                SdkFacade.setPayListener(listener);
                if (sPayContainer != null) {
                    sPayContainer.clear();
                }
                sPayContainer = PayContainer.newInstance(payInfo);
                sPayContainer.show(activity.getFragmentManager(), "PayContainer");
            }
        });
    }

    private static PayContainer sPayContainer;
    ////</editor-fold>

    ////<editor-fold desc="悬浮球">
    public static RedPointFloatView sFloatViewHelper;

    /**
     * Skipped when not initialized, not logged in, or when activity is the float view's own host
     * activity. Otherwise the old view's container is cleared and a new view is attached; an
     * exception from attach is ignored and sFloatViewHelper still refers to the new view.
     */
    public static void displayFloatView(Activity activity) {
        if (!SdkFacade.isInitialized()) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (RedPointFloatView.isHostActivity(activity)) {
            return;
        }
        LogUtil.d("--BaseSDKContainer->displayFloatView()");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (sFloatViewHelper != null) {
                    sFloatViewHelper.clearContainer();
                }
                sFloatViewHelper = new RedPointFloatView(activity);
                try {
                    sFloatViewHelper.attach();
                } catch (Exception e) {
                }
            }
        });
    }
    ////</editor-fold>

    ////<editor-fold desc="navigateToShowMainFragment">
    public static void navigateToShowMainFragment() {
        // No init check; does nothing while no float view exists, such as before displayFloatView
        // or after logout or exit.
        if (sFloatViewHelper != null) {
            sFloatViewHelper.showFloatDialog();
        }
    }
    ////</editor-fold>
}
