/*
 * Host activity for the login flow. It picks the first fragment from stored login state and relays
 * activity results to a static listener. When back is pressed with an empty fragment back stack,
 * it reports the login as cancelled.
 */
package com.vellalio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.util.MResource;
import com.sy.sdk.vellalio.SHENYOUSDK;

/**
 * <b>功能描述：</b>SDK登陆背景界面 <br>
 */
public class SDKMainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_activity_sdkmain"));
        showLoginPage();
    }

    //显示登录页面
    private void showLoginPage() {
        String token = UserManager.getInstance().getToken(this);
        // Auto-login needs both a non-empty saved token and the auto-login setting. If either is
        // missing, the username login fragment is shown instead.
        if (!TextUtils.isEmpty(token) && UserManager.getInstance().isAutoLogin(this)) {
            ViewManager.startFragment(this, "com.vellalio.sdk.ui.AutoLoginFragment");
        } else {
            ViewManager.startFragment(this, "com.vellalio.sdk.ui.LoginUserNameFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static listener must be set before any result arrives, otherwise this call throws.
        SDKManagerPresenter.activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the activity when the back stack is empty, so only then is the login
        // reported as failed with code -10000. With entries on the stack, back just pops a
        // fragment.
        if (SHENYOUSDK.onLoginCallback != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            SHENYOUSDK.onLoginCallback.onLoginFailure(-10000, "登录取消");
        }
        super.onBackPressed();
    }
}
