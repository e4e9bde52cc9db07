package com.rendavia.hn.sdk.inter;

import android.view.KeyEvent;

import com.rendavia.hn.sdk.bean.ChPayBean;
import com.rendavia.hn.sdk.bean.LoginBean;

/**
 * What the SDK tells the game. onCallResult codes: 0 network unavailable, 1 init ok, 2 init failed (or not ready to
 * pay), 4 login ok, 5 login failed or cancelled, 10 paid, 11 pay failed or cancelled.
 */
public interface ICHOverallCallInter {
    void onCallResult(int code, String msg);

    void onLoginCallResult(String result);

    /**
     * Can receive null: HNMGSDK passes the server's answer on before checking it.
     */
    void onTruthResult(LoginBean loginBean);

    /**
     * HNMGSDK.onSwitchAccount calls only the no-argument overload.
     */
    void onSwitchoverAccount(String result);

    void onSwitchoverAccount();

    void onPayResult(ChPayBean payBean);

    void onKeyDowns(int keyCode, KeyEvent event);

    void onAffirmQuit();

    void onCancelQuit();

    void onLogout();
}
