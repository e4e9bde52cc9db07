package com.ixtero.sdk.quicklogin;

import android.app.Activity;

import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/** The NetEase one-click login, set up with the business id of the SDK's global config. */
public class QuickLoginHelper {
    /**
     * One helper per process; quickLogin is set on the first init.
     */
    private static final QuickLoginHelper INSTANCE = new QuickLoginHelper();
    private QuickLogin quickLogin;

    public static QuickLoginHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        SdkGlobalConfigInfo config = ConfigManager.getInstance().getGlobalConfig();
        // With no global config, a null business id is passed.
        quickLogin = QuickLogin.getInstance(activity, config == null ? null : config.getNetEaseBusinessId());
    }

    /** Asks for the token pair that the server's one-click login (130) checks. */
    public void requestToken(Activity activity, QuickLoginTokenListener listener) {
        // Set up lazily with the caller's activity; later calls reuse the instance made with the
        // first one.
        if (quickLogin == null) {
            init(activity);
        }
        quickLogin.onePass(listener);
    }
}
