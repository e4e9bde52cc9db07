package com.vellalio.sdk.mvp.Iface;

import android.content.Context;

import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.vellalio.sdk.listener.OnExitListener;
import com.vellalio.sdk.listener.OnLoginListener;
import com.vellalio.sdk.listener.OnLogoutListener;
import com.vellalio.sdk.listener.OnPayResultListenter;

/**
 * What SDkManager asks of the SDK: start, login, pay, role report, float ball, logout and exit.
 */
public interface ISDKManagerPresenter {
    void init(Context context);

    /**
     * The listener receives the outcome of the login screen.
     */
    void showLogin(Context context, OnLoginListener listener);

    /**
     * money is a double here, while ReqPay carries money as a String.
     */
    void showPay(Context context, double money, String roleid, String rolename, String rolelevel, String serverid,
                 String productname, String attach, String servername, OnPayResultListenter listener);

    /**
     * The role values are strings, as in IOperationRoleInfoPresenter; the callback reports the
     * upload result.
     */
    void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID,
                         String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName,
                         String roleCreateTime, int roleEvent, OnUploadCallback callback);

    void showFloatView(Context context);

    void queryVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void initFloatView(Context context);

    void hideFloatView();

    void removeFloatView();

    void logout(Context context);

    void exit(Context context, OnExitListener listener);

    /**
     * Sets the listener for logout events started by the user.
     */
    void setUserLogoutListener(OnLogoutListener listener);

    void recycle(Context context);
}
