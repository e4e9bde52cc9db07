/*
 * Acts as the SDK's main entry point. init sets up configuration, the AES key and the device
 * singleton, then uploads app info; the other methods open the login and pay screens, forward role
 * data, query real-name status, drive the floating view, log out and exit. Caller listeners are
 * parked in public static fields, so only the latest listener of each kind is kept. showLogin,
 * showPay and exit share one static click timestamp, so a call to any of them within two seconds
 * of an accepted call to any of them is dropped. init is the only place mContext and the AES key
 * are set.
 */
package com.vellalio.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.VerifiedInfoEntity;
import com.vellalio.sdk.listener.OnActivityResultListener;
import com.vellalio.sdk.listener.OnExitListener;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.listener.OnLoginListener;
import com.vellalio.sdk.listener.OnLoginWxListener;
import com.vellalio.sdk.listener.OnLogoutListener;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.vellalio.sdk.mvp.Iface.IOperationRoleInfoPresenter;
import com.vellalio.sdk.mvp.Iface.ISDKManagerPresenter;
import com.vellalio.sdk.mvp.presenter2.OperationRoleInfoPresenter;
import com.vellalio.sdk.mvp.presenter2.SubmitAppInfoPresenter;
import com.vellalio.sdk.mvp.presenter2.account.IsPayRealPopPresenter;
import com.vellalio.sdk.mvp.presenter2.account.LogoutPresenter;
import com.vellalio.sdk.mvp.view.ExitGameDialog;
import com.vellalio.sdk.service.net.req.ReqIsVerified;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.ui.FloatView;
import com.rennonix.hongbao.utils.AESUtil;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.DesUtil;
import com.vellalio.sdk.util.MgLog;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.listener.VerifiedInfoResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SDKManagerPresenter implements ISDKManagerPresenter {
    private Context mContext;
    /**
     * Written by showLogin just before the login screen starts; because it is static, a later
     * showLogin call replaces the earlier listener.
     */
    public static OnLoginListener loginListener = null;
    /**
     * Set through setUserLogoutListener and notified by logout after the local session is cleared;
     * while null, nobody is told.
     */
    public static OnLogoutListener logoutListener = null;
    public static OnLoginWxListener loginWxListener = null;
    /**
     * Throttle window in milliseconds, shared by showLogin, showPay and exit.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    public static OnActivityResultListener activityResultListener = null;
    /**
     * Time of the last accepted throttled call, shared by all three methods; 0 means none yet, and
     * the checks then always let the call through. Example: accepted at 10,000 ms, a call at
     * 11,500 ms is dropped (1,500 < 2000) and one at 12,100 ms passes.
     */
    private static long lastClickTime = 0;

    public static boolean EnableVisitor = false;

    public SDKManagerPresenter() {

    }

    @Override
    public void init(Context context) {
        // Stored context; it is null after recycle().
        mContext = context;
        // The server's address and the traffic keys come from the settings.
        Constants.init(context);
        // 设置AES加密秘钥
        AESUtil.setKey(DesUtil.AES_KEY);
        // Uses the application context, which lives as long as the process, not the caller's
        // screen context.
        DeviceManager.getInstance(mContext.getApplicationContext());
        // 上传App信息
        submitAppInfo(context);
    }

    @Override
    public void showLogin(Context context, OnLoginListener listener) {
        // Drops the call if any throttled call was accepted less than MIN_CLICK_DELAY_TIME ms ago;
        // the timestamp is stamped here, before the screen actually opens.
        if (lastClickTime != 0x00 && System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Emits a single 1 and completes; the consumer does the real work, so the listener is
        // stored only when that value arrives.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (e.isDisposed()) {
                    return;
                }
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .debounce(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        MgLog.msg("线程  showLogin====" + Thread.currentThread());
                        // Kept in the static field just before the screen starts; the intent
                        // itself carries no listener.
                        loginListener = listener;
                        Intent intent = new Intent();
                        // The activity is resolved by a class-name string inside the caller's
                        // package, so renaming that class means changing this string.
                        intent.setClassName(context, "com.vellalio.sdk.ui.SDKMainActivity");
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public void showPay(Context context, double money, String roleid, String rolename, String rolelevel, String serverid,
                        String productname, String attach, String servername, OnPayResultListenter listener) {
        // Login is checked before the throttle, so a refused call shows the toast without touching
        // lastClickTime.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (lastClickTime != 0x00 && System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (e.isDisposed()) {
                    return;
                }
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .debounce(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        MgLog.msg("线程  showPay====" + Thread.currentThread());
                        // The pay result listener goes into PayPresenter's static field, replacing
                        // any earlier one, before the real-name check runs.
                        PayPresenter.mOnPayResultListener = listener;
                        IsPayRealPopPresenter mIsPayRealPopPresenter = new IsPayRealPopPresenter();
                        // The pay screen opens once isRealName calls back, whatever boolean it
                        // passes; each order field travels as an intent extra under a charge_ key.
                        mIsPayRealPopPresenter.isRealName(context, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                Intent intent = new Intent();
                                intent.putExtra("charge_money", money);
                                intent.putExtra("charge_roleid", roleid);
                                intent.putExtra("charge_rolename", rolename);
                                intent.putExtra("charge_rolelevel", rolelevel);
                                intent.putExtra("charge_productname", productname);
                                intent.putExtra("charge_serverid", serverid);
                                intent.putExtra("charge_attach", attach);
                                intent.putExtra("charge_servername", servername);
                                intent.setClassName(context, "com.vellalio.sdk.ui.PayActivity");
                                context.startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Override
    public void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance,
                                String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, int roleEvent, OnUploadCallback callback) {
        // A new presenter is made for each call, and all arguments, including roleEvent and the
        // callback, are handed through unchanged.
        IOperationRoleInfoPresenter mIOperationRoleInfoPresenter = new OperationRoleInfoPresenter();
        mIOperationRoleInfoPresenter.operationRole(context, serverID, serverName, gameRoleName, gameRoleID, gameRoleBalance,
                vipLevel, gameRoleLevel, partyName, roleCreateTime, roleEvent, callback);
    }

    @Override
    public void showFloatView(Context context) {
        // The float view is shown only when a user is logged in; otherwise this logs and returns.
        if (!UserManager.getInstance().isLogin()) {
            MgLog.msg("没登录 不显示");
            return;
        }
        FloatView.getInstance().showFloat();
    }

    @Override
    public void queryVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {
        ReqIsVerified req = new ReqIsVerified();
        req.token = UserManager.getInstance().getToken(context);
        // A non-empty channel string from HumeSDK is parsed as an int (for example "1203" gives
        // 1203, and a non-numeric value throws NumberFormatException here); a null or empty one
        // falls back to DeviceManager.agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        // The request runs on the io scheduler, and the callback is invoked on the main thread.
        ServiceApi2.getInstance().verifyInfo(
                req
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> result1) {
                        VerifiedInfoEntity result = result1.data;
                        // Only code 1 counts as success, and its data is copied field by field
                        // into the public VerifiedInfoResult type; any other code goes to
                        // requestFail with the server's code and message.
                        if (result1.code == 1) {
                            VerifiedInfoResult result2 = new VerifiedInfoResult();
                            result2.setCode(result1.code);
                            result2.setMsg(result1.msg);
                            result2.setTime(result1.time);
                            VerifiedInfoResult.DataBean data = new VerifiedInfoResult.DataBean();
                            data.setAge(result.age);
                            data.setBirthday(result.birthday);
                            data.setIdcard(result.idcard);
                            data.setSex(result.sex);
                            data.setIs_verified(result.is_verified);
                            data.setRealname(result.realname);
                            result2.setData(data);
                            callback.requestSucc(result2);
                        } else {
                            callback.requestFail(result1.code, result1.msg);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        // Failures reported through onFail use -99 as the code, together with the
                        // observer's message.
                        callback.requestFail(-99, message);
                    }
                });
    }

    @Override
    public void initFloatView(Context context) {
        FloatView.getInstance().init(context);
    }

    @Override
    public void hideFloatView() {
        FloatView.getInstance().hideFloat();
    }

    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void logout(final Context context) {
        LogoutPresenter mLogoutPresenter = new LogoutPresenter();
        // Local logout, the listener and hiding the float view all run in the callback whatever
        // isSucess is, so the local session is cleared even when the server call reports false.
        mLogoutPresenter.logout(context, new OnInterfaceCalled() {

            @Override
            public void onCall(boolean isSucess) {
                UserManager.getInstance().logout(context);
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }
                hideFloatView();
            }
        });
    }

    @Override
    public void exit(final Context context, final OnExitListener eListener) {
        // Shares the login/pay throttle, so a second exit within 2000 ms of an accepted throttled
        // call shows no dialog.
        if (lastClickTime != 0x00 && System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Uses the context passed to exit, so the dialog is built from the caller's live screen.
        new ExitGameDialog(context, new ExitGameDialog.Callback() {
            @Override
            public void confirm() {
                // The float view is hidden and eListener is told before System.exit(0) ends the
                // process, so the listener must finish its work synchronously; eListener is used
                // without a null check and must be non-null.
                hideFloatView();
                eListener.onSuccess();
                System.exit(0);
            }
        }).show();

    }

    @Override
    public void setUserLogoutListener(OnLogoutListener listener) {
        // Replaces any earlier listener; passing null stops logout notifications.
        logoutListener = listener;
    }

    @Override
    public void recycle(Context context) {
        MgLog.msg("回收资源");
        // Logs out locally and drops the stored context.
        UserManager.getInstance().logout(context);
        // Hides the float view without removing it; removeFloatView does the removal.
        hideFloatView();
        mContext = null;
    }

    /**
     * 上传应用信息
     */
    private void submitAppInfo(Context context) {
        SubmitAppInfoPresenter mSubmitAppInfoPresenter = new SubmitAppInfoPresenter();
        mSubmitAppInfoPresenter.submitAppInfo(context);
    }
}
