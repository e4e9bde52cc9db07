/*
 * Forwards the user-info-changed broadcast to the view. It adds that action to the base class's
 * list in setupActions and calls onUserInfoChanged when the matching intent arrives.
 */
package com.ixtero.sdk.reward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtero.framework.base.BasePresenter;

import java.util.ArrayList;

public class UserInfoPresenter2 extends BasePresenter<UserInfoPresenter2.UserInfoView> {

    public UserInfoPresenter2(UserInfoView view) {
        super(view);
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.ixtero.sdk.USER_INFO_CHANGED");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        // The base handler runs first for every intent. The view callback follows only for the one
        // action added above.
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.ixtero.sdk.USER_INFO_CHANGED")) {
            mView.onUserInfoChanged();
        }
    }

    public interface UserInfoView {
        void onUserInfoChanged();
    }
}
