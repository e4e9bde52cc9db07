/*
 * Implements every callback of the overall SDK callback interface with an empty body. A subclass
 * overrides only the login, pay, quit, account-switch, logout or key events it handles, and the
 * rest are ignored.
 */
package com.rendavia.hn.sdk.facilitators;

import android.view.KeyEvent;

import com.rendavia.hn.sdk.bean.ChPayBean;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.inter.ICHOverallCallInter;

/** 统一的回调对象 */
public class OverCallbackAdapter implements ICHOverallCallInter {

    @Override
    public void onCallResult(int i, String str) {

    }

    @Override
    public void onLoginCallResult(String str) {

    }

    @Override
    public void onTruthResult(LoginBean loginBean) {

    }

    @Override
    public void onSwitchoverAccount(String str) {

    }
    
    @Override
    public void onPayResult(ChPayBean payBean) {

    }

    @Override
    public void onKeyDowns(int KeyCode, KeyEvent event) {
    }

    @Override
    public void onAffirmQuit() {
    }

    @Override
    public void onCancelQuit() {
    }

    /**
     * This overload and onSwitchoverAccount(String) are separate callbacks, so overriding one
     * leaves the other empty.
     */
    @Override
    public void onSwitchoverAccount() {
    }

    @Override
    public void onLogout() {
    }
    
}
