/*
 * Adapts the union SDK's plugin contract to BaseSDKContainer. Lifecycle and API calls become
 * container calls, and the container's login, payment, logout and sub-account switch callbacks
 * become union notifications. Setup depends on order: onApplicationCreate stores the Application
 * in the main process, then onUSDKInit initialises the container, registers its listeners and
 * builds the report sink. Until that sink exists, report calls are skipped. Numbered report
 * actions are sent at lifecycle, login, role, pay and exit points.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.report.ParamBuilder;
import com.elbeto.sdk.union.plugin.report.ReportFactory;
import com.elbeto.sdk.union.plugin.report.base.BaseReportImpl;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.api.OnLoginListener;
import com.ixtero.sdk.api.OnLogoutListener;
import com.ixtero.sdk.api.OnPaymentListener;
import com.ixtero.sdk.api.OnPrivacyListener;
import com.ixtero.sdk.api.OnTrumpetSwitchListener;
import com.ixtero.sdk.api.SdkConfig;
import com.ixtero.sdk.callback.ResultCallback;

import java.math.BigDecimal;

/**
 * Bridges union plugin callbacks to BaseSDKContainer. It caches the last valid role and the last pay
 * request so later pay callbacks and reports can use them.
 */
public class JzSdkPlugin extends AbsSDKPlugin {
    /**
     * Set only when onApplicationCreate runs in the main process; onUSDKInit uses it for its own
     * main-process check and for container init.
     */
    private Application mApplication;
    /**
     * Built in onUSDKInit; each use checks it for null, so before init, or when the factory
     * returns null, reports are dropped.
     */
    private BaseReportImpl mReportImpl;
    /**
     * Last role id and name that passed the filter in onReportRoleInfo; pay uses them when the
     * caller leaves the role fields empty.
     */
    private String mCacheRoleId;
    private String mCacheRoleName;
    /**
     * Details of the most recent pay call, read back by the payment listener for its reports;
     * resetCache zeroes them.
     */
    private int mCachePayMoney;
    private int mCachePayGoodsNum;
    private String mCachePayGoodsName;
    private String mCachePayGoodsId;

    public JzSdkPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
        if (MainProcessUtil.isMainProcess(application)) {
            mApplication = application;
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
        if (MainProcessUtil.isMainProcess(mApplication)) {
            //初始化
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.setAppId(getAppId());
            sdkConfig.setAppKey(getAppKey());
            sdkConfig.setOrientation(getOrientation());
            BaseSDKContainer.init(mApplication, sdkConfig);
            //设置游戏内切换小号监听
            BaseSDKContainer.setOnTrumpetSwitchListener(new OnTrumpetSwitchListener() {
                @Override
                public void onTrumpetSwitch(String userId, String token) {
                    debug("JzSDK.onTrumpetSwitch->userId:" + userId);
                    if (getOnTrumpetSwitchListener() != null) {
                        debug("通知cp触发游戏内切换小号");
                        Bundle ext = new Bundle();
                        ext.putString("key_user_id", userId);
                        ext.putString("key_token", token);
                        getOnTrumpetSwitchListener().onTrumpetSwitch(ext);
                    } else {
                        debug("cp未设置游戏内切换小号监听");
                        // Clearing the cache keeps the previous account's role from being reused
                        // by the next pay.
                        resetCache();
                        if (getOnSdkLogoutListener() != null) {
                            debug("JzSDK.onLogout->通知游戏登出");
                            getOnSdkLogoutListener().onLogout(null);
                        } else {
                            debug("JzSDK.onLogout->getOnSdkLogoutListener() is null");
                            // With no logout listener to notify, the app is restarted from the
                            // current activity instead.
                            restartApp(getCurrentActivity());
                        }
                    }
                }
            });
            //登出监听
            BaseSDKContainer.setOnLogoutListener(new OnLogoutListener() {
                @Override
                public void onLogout() {
                    resetCache();
                    if (getOnSdkLogoutListener() != null) {
                        debug("JzSDK.onLogout->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    } else {
                        debug("JzSDK.onLogout->getOnSdkLogoutListener() is null");
                        restartApp(getCurrentActivity());
                    }
                }
            });
            //上报
            String reportJson = getSDKParams();
            // The report sink gets the SDK params JSON, the channel id and a debug flag that is
            // true only when getIsDebug returns exactly 1.
            mReportImpl = ReportFactory.create(reportJson, getChannelId(), getIsDebug().equals("1"));
            // Action 1 is sent here only if privacy was already accepted; otherwise onAgreePrivacy
            // sends it on its first invocation.
            if (isAgreePrivacy()) {
                if (mReportImpl != null) mReportImpl.action(1, null);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        // Lifecycle reports pass the activity, with code 9 for create, 11 for resume and 10 for
        // pause; destroy sends nothing.
        if (mReportImpl != null) mReportImpl.action(activity, 9, null);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        if (mReportImpl != null) mReportImpl.action(activity, 11, null);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        if (mReportImpl != null) mReportImpl.action(activity, 10, null);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
    }

    @Override
    public void onAgreePrivacy(boolean isFirstInvoke) {
        debug("onAgreePrivacy->isFirstInvoke:" + isFirstInvoke);
        // Only the first invocation tells the container about consent and sends action 1; later
        // invocations just log.
        if (isFirstInvoke) {
            debug("通知渠道SDK同意了用户协议");
            BaseSDKContainer.agreePrivacy();
            if (mReportImpl != null) mReportImpl.action(1, null);
        }
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // Login runs in three stages: server check, the container's privacy dialog, then container
        // login. When the check result is false, nothing more happens and no login callback fires.
        BaseSDKContainer.openServerCheck(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    BaseSDKContainer.showPrivacyDialog(activity, new OnPrivacyListener() {
                        @Override
                        public void onPrivacyClick(boolean agree, boolean allowEnter) {
                            if (agree) {
                                debug("同意用户协议和隐私协议（来自渠道SDK）");
                                // The union SDK is told about consent only if it has not recorded
                                // it yet, so agreement given in this dialog is not reported twice.
                                if (!isAgreePrivacy()) {
                                    debug("通知聚合SDK用户同意了隐私协议（来自渠道SDK）");
                                    JzUnionSDK.agreePrivacy();
                                }
                            } else {
                                debug(String.format("不同意用户协议和隐私协议-%s（来自渠道SDK）", (allowEnter ? "允许进入游戏" : "不允许进入游戏")));
                            }
                            // Disagreeing still leads to login when allowEnter is true; otherwise
                            // every activity is finished and the process is killed.
                            if (agree || allowEnter) {
                                BaseSDKContainer.login(activity, mOnLoginListener);
                            } else {
                                finishAllActivity();
                                killProcess();
                            }
                        }

                        @Override
                        public boolean killProcessAfterDisagree() {
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        BaseSDKContainer.logout(activity);
    }

    @Override
    public void pay(Activity activity, com.elbeto.sdk.union.api.PayInfo payInfo) {
        debug("pay");
        // Action 6 is sent before the order is built. The cache below is then overwritten, so the
        // result listener reports this order's values.
        if (mReportImpl != null) mReportImpl.action(6, null);
        // The cached amount is price times 100 in integer arithmetic, e.g. price 6 gives 600; the
        // order sent below uses getMoney instead.
        mCachePayMoney = payInfo.getPrice() * 100;
        mCachePayGoodsNum = payInfo.getBuyNum();
        mCachePayGoodsId = payInfo.getProductId();
        mCachePayGoodsName = payInfo.getProductName();
        com.ixtero.sdk.api.PayInfo payParam = new com.ixtero.sdk.api.PayInfo();
        // Money is scaled by 100 and truncated by intValue, e.g. 6.50 gives 650 and 0.015 gives 1.
        payParam.setMoney(payInfo.getMoney().multiply(new BigDecimal(100)).intValue());
        payParam.setBuyNum(payInfo.getBuyNum());
        payParam.setOrderId(payInfo.getOrderId());
        // The cached role id is used only when the caller's id is empty and a cached one exists,
        // e.g. an empty id with cache 1001 sends 1001; a null id with no cache sends an empty
        // string. The role name follows the same rule.
        if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
            debug("CP支付传的角色id为空，用缓存的角色id代替");
            payParam.setRoleId(mCacheRoleId);
        } else {
            payParam.setRoleId(payInfo.getRoleId() != null ? payInfo.getRoleId() : "");
        }
        if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
            debug("CP支付传的角色名为空，用缓存的角色名代替");
            payParam.setRoleName(mCacheRoleName);
        } else {
            payParam.setRoleName(payInfo.getRoleName() != null ? payInfo.getRoleName() : "");
        }
        payParam.setRoleLevel(payInfo.getRoleLevel());
        payParam.setServerId(payInfo.getServerId());
        payParam.setServerName(payInfo.getServerName());
        payParam.setExt(payInfo.getExt());
        payParam.setProductName(!TextUtils.isEmpty(payInfo.getProductName()) ? payInfo.getProductName() : "游戏充值");
        BaseSDKContainer.pay(activity, payParam, mOnPayListener);
    }

    @Override
    public void onReportRoleInfo(com.elbeto.sdk.union.api.RoleInfo roleInfo) {
        if (roleInfo != null) {
            debug("JzSdkPlugin.onReportRoleInfo->" + roleInfo.getType());
            //缓存角色信息
            if (!TextUtils.isEmpty(roleInfo.getRoleId()) && !roleInfo.getRoleId().equals("0") && !TextUtils.isEmpty(roleInfo.getRoleName()) && !roleInfo.getRoleName().equals("undefine")) {
                mCacheRoleId = roleInfo.getRoleId();
                mCacheRoleName = roleInfo.getRoleName();
                debug("缓存角色信息->cacheRoleId=" + mCacheRoleId + ",cacheRoleName=" + mCacheRoleName);
            }
            //上报
            if (mReportImpl != null)
                mReportImpl.action(5, new ParamBuilder().put("ROLE_LEVEL", roleInfo.getRoleLevel()).create());
        } else {
            debug("JzSdkPlugin.onReportRoleInfo->null");
        }
        // Runs even for a null roleInfo, in which case the container receives a RoleInfo with no
        // fields set.
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, com.elbeto.sdk.union.api.RoleInfo roleInfo, OnExitListener listener) {
        debug("退出");
        // Role fields are copied one by one into the container's RoleInfo; without a role, the
        // container exit gets null, and action 13 is sent after either call.
        if (roleInfo != null) {
            com.ixtero.sdk.api.RoleInfo roleParam = new com.ixtero.sdk.api.RoleInfo();
            roleParam.setRoleId(roleInfo.getRoleId());
            roleParam.setRoleName(roleInfo.getRoleName());
            roleParam.setRoleLevel(roleInfo.getRoleLevel());
            roleParam.setServerId(roleInfo.getServerId());
            roleParam.setServerName(roleInfo.getServerName());
            BaseSDKContainer.exit(activity, roleParam);
        } else {
            BaseSDKContainer.exit(activity, null);
        }
        if (mReportImpl != null) mReportImpl.action(13, null);
    }

    private void reportRoleInfo(com.elbeto.sdk.union.api.RoleInfo roleInfo) {
        com.ixtero.sdk.api.RoleInfo data = new com.ixtero.sdk.api.RoleInfo();
        if (roleInfo != null) {
            data.setRoleId(roleInfo.getRoleId());
            data.setRoleName(roleInfo.getRoleName());
            data.setRoleLevel(roleInfo.getRoleLevel());
            data.setServerId(roleInfo.getServerId());
            data.setServerName(roleInfo.getServerName());
        }
        BaseSDKContainer.sendRoleInfo(data);
    }

    /**
     * Called on logout and on a sub-account switch with no CP listener, so role and pay data from
     * the old account do not carry into later pays or reports.
     */
    private void resetCache() {
        mCacheRoleId = null;
        mCacheRoleName = null;
        mCachePayMoney = 0;
        mCachePayGoodsNum = 0;
        mCachePayGoodsName = null;
        mCachePayGoodsId = null;
    }

    private final OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(String userId, String token, int isAppReg) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setToken(token);
            // An isAppReg of 1 marks a new user, and only then is action 2 sent before action 3.
            userInfo.setNewUser(isAppReg == 1);
            setCurrentUser(userInfo);
            // The float view is posted to the UI thread and uses whichever activity is current
            // when the Runnable runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseSDKContainer.displayFloatView(getCurrentActivity());
                }
            });
            notifyLoginSuccess(userInfo);
            if (mReportImpl != null) {
                if (isAppReg == 1) {
                    mReportImpl.action(2, new ParamBuilder().put("USER_ID", userId).create());
                }
                mReportImpl.action(3, new ParamBuilder().put("USER_ID", userId).create());
            }
        }

        @Override
        public void onLoginFailed(String errorMsg) {
            // Failure is passed on and reported as action 4 with no parameters.
            notifyLoginFailed(errorMsg);
            if (mReportImpl != null)
                mReportImpl.action(4, null);
        }
    };

    private final OnPaymentListener mOnPayListener = new OnPaymentListener() {
        @Override
        public void onPaySuccess(String orderId) {
            // Success and failure reports carry the order id, or an empty string when it is empty,
            // plus the values cached by the latest pay call; cancellation sends no report.
            notifyPaySuccess();
            if (mReportImpl != null)
                mReportImpl.action(7, new ParamBuilder()
                        .put("ORDER_ID", !TextUtils.isEmpty(orderId) ? orderId : "")
                        .put("MONEY", mCachePayMoney)
                        .put("GOODS_NUM", mCachePayGoodsNum)
                        .put("GOODS_NAME", mCachePayGoodsName)
                        .put("GOODS_ID", mCachePayGoodsId)
                        .create());
        }

        @Override
        public void onPayFailed(String orderId, String errorMsg) {
            notifyPayFailed(errorMsg);
            if (mReportImpl != null)
                mReportImpl.action(8, new ParamBuilder()
                        .put("ORDER_ID", !TextUtils.isEmpty(orderId) ? orderId : "")
                        .put("MONEY", mCachePayMoney)
                        .put("GOODS_NUM", mCachePayGoodsNum)
                        .put("GOODS_NAME", mCachePayGoodsName)
                        .put("GOODS_ID", mCachePayGoodsId)
                        .create());
        }

        @Override
        public void onPayCancel() {
            notifyPayCancel();
        }
    };
}
