package com.rendavia.hn.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.constants.Constants;
import com.rendavia.hn.sdk.facilitators.ActivityCallbackAdapter;
import com.rendavia.hn.sdk.facilitators.OverCallbackAdapter;
import com.rendavia.hn.sdk.inter.ICHOverallCallInter;
import com.rendavia.hn.sdk.inter.ICHPay;
import com.rendavia.hn.sdk.inter.IOnPay;
import com.rendavia.hn.sdk.inter.IPayStateByGone;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.task.ChPayOrderTast;
import com.rendavia.hn.sdk.task.PayOrderTask;
import com.rendavia.hn.sdk.task.TruthTask;
import com.rendavia.hn.sdk.utils.ActivateStatistical;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;
import com.rendavia.hn.sdk.utils.WriterLogUp;
import com.rendavia.hn.sdk.verify.CHSYSParams;
import com.rendavia.hn.sdk.verify.PluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The facade that the game calls: init from the config, login, switch account, logout, pay, role data and exit, and
 * the game Activity's lifecycle. The channel's plugins do the work; what comes of it goes to the game's
 * ICHOverallCallInter.
 */
public class HNMGSDK {
    private static final String CONFIG = "DEVELOPER_CHSYS_CONFIGS.ini";
    /**
     * Created when the class loads. Every caller shares this one object.
     */
    private static final HNMGSDK instance = new HNMGSDK();
    public static String yinsiURL;
    public static String userURL;
    public static boolean isLogin = false;

    private Application application;
    private Activity activity;
    private CHSYSParams params;
    /**
     * These defaults let onResult and the lifecycle calls run before init supplies the game's own
     * objects.
     */
    private ICHOverallCallInter callback = new OverCallbackAdapter();
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    private ICHPay payPlugin;
    private LoginBean loginBean;
    /**
     * getGoPayList returns this very list, not a copy.
     */
    private final List<IPayStateByGone> goPayList = new ArrayList<IPayStateByGone>();

    public static HNMGSDK getInstance() {
        return instance;
    }

    /** Called by HNMGApplication, before any Activity. */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public CHSYSParams getCHSYSParams() {
        // Parsed once and then cached. Reading the asset needs application, set by HNMGApplication
        // or else by init.
        if (params == null) {
            params = new CHSYSParams(new PhoneInfoUtil().getFromAsset(application, CONFIG));
        }
        return params;
    }

    public String getCurrChannel() {
        return getCHSYSParams().getString("hnmg_channelID");
    }

    public String getAppID() {
        return getCHSYSParams().getString("hnmg_appID");
    }

    /** Called from the game Activity's onCreate; the channel answers onCallResult 1 (or 2). */
    public void init(Activity activity, ICHOverallCallInter callback) {
        this.activity = activity;
        this.callback = callback;
        // Keeps the Application that HNMGApplication set. It falls back to the Activity's only
        // when that never happened.
        if (application == null) {
            application = activity.getApplication();
        }
        new ActivateStatistical().init();
        HNMGUser.getInstance().init();
        // payPlugin is set only here, so pay() works only after init.
        payPlugin = (ICHPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
    }

    public void login() {
        HNMGUser.getInstance().login();
    }

    public void switchLogin() {
        HNMGUser.getInstance().switchLogin();
    }

    public void logout() {
        HNMGUser.getInstance().logout();
    }

    public void submitExtraData(UserExtraBean data) {
        HNMGUser.getInstance().submitExtraData(data);
    }

    public void exit() {
        HNMGUser.getInstance().exit();
    }

    /** The SDK's server numbers the order first; then the channel or the server's web page takes the payment. */
    public void pay(CHPayParamsBean params) {
        PayOrderTask task = new PayOrderTask();
        // The channel's plugin runs only when the order task hands back the numbered order.
        task.setOnPays(new IOnPay() {
            @Override
            public void onPay(CHPayParamsBean params) {
                payPlugin.pay(params);
            }
        });
        task.execute(params);
    }

    public boolean isUserSupport(String functionName) {
        return HNMGUser.getInstance().isSupport(functionName);
    }

    public void onResult(int code, String msg) {
        callback.onCallResult(code, msg);
    }

    /** A channel login: the game hears it, and the SDK's server is asked to confirm it. */
    public void onLoginResult(String result) {
        // The game hears the channel's result before the server check. loginBean stays as it was
        // until onAuthResult.
        callback.onLoginCallResult(result);
        new TruthTask().execute(result);
    }

    public void onAuthResult(LoginBean loginBean) {
        this.loginBean = loginBean;
        callback.onTruthResult(loginBean);
        // Null means the check failed. loginBean becomes null and the upload is skipped.
        if (loginBean != null) {
            WriterLogUp.getInstall().upload();
        }
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void onSwitchAccount() {
        // Cleared before the game is told, so getLoginBean returns null inside the callback.
        loginBean = null;
        callback.onSwitchoverAccount();
    }

    public void onAffirmQuit() {
        callback.onAffirmQuit();
    }

    public void onCancelQuit() {
        callback.onCancelQuit();
    }

    public List<IPayStateByGone> getGoPayList() {
        return goPayList;
    }

    public void runOnMainThread(Runnable runnable) {
        // Needs the Activity from init. Activity.runOnUiThread runs at once when already on the UI
        // thread.
        activity.runOnUiThread(runnable);
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        // Replaces the previous adapter; only one receives the lifecycle.
        this.activityCallback = activityCallback;
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    /** Back in the game: a payment made on the web meanwhile is looked up. */
    public void onResume() {
        activityCallback.onResume();
        // Runs after the adapter's onResume.
        ChPayOrderTast.getInstance().getIPayStateCallback();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }
}
