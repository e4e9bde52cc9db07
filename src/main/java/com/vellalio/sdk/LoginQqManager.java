/*
 * Holds one Tencent SDK instance for QQ login, created by initLogin only when the "qqAppId" asset
 * is non-empty. login and logout do nothing until that instance exists, so initLogin must run
 * first.
 */
package com.vellalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vellalio.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.rennonix.hongbao.utils.FileUtil;
import com.tencent.tauth.Tencent;

public class LoginQqManager  {
    private Tencent mTencent;
    private static LoginQqManager loginQqManager;

    private LoginQqManager() {

    }

    public static LoginQqManager getInstance() {
        if (loginQqManager == null) {
            synchronized (LoginQqManager.class) {
                if (loginQqManager == null) {
                    loginQqManager = new LoginQqManager();
                }
            }
        }
        return loginQqManager;
    }

    public void initLogin(Context context) {
        Tencent.setIsPermissionGranted(true);
        String qqAppId = FileUtil.assetFileName(context, "qqAppId");
        if (!TextUtils.isEmpty(qqAppId))
            mTencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
    }


    /**
     * Null when initLogin has not run or the app id asset was empty.
     */
    public Tencent getTencent() {
        return mTencent;
    }

    public void login(Activity activity, LoginUserNameFragmentPresenter.LoginListener  mListener) {
        if (mTencent == null) {
            return;
        }
        // Acts as a toggle: with no valid session it starts login with scope "all" and reports to
        // mListener; with a valid session it logs out instead, and this call passes nothing to the
        // listener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", mListener);
        } else {
            mTencent.logout(activity);
        }
    }




    public void logout(Context context) {
        if (mTencent == null) {
            return;
        }
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }

    }


}
