/*
 * Maps the game-facing SHENYOUSDKImpl calls onto the SDkManager singleton, turns its listeners
 * into the com.sy.sdk callback types, and logs each call through MgLog. initApplication or
 * onCreate creates the manager. onCreate also shows an agreement popup, and a login requested
 * before the user accepts it is parked in a Runnable and replayed on acceptance. The isHongBao
 * flag is read from an asset during onCreate and decides whether login, role upload, logout and
 * destroy also drive HongBaoSDKManager. Most lifecycle hooks only log.
 */
package com.sy.sdk.vellalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.AppLogManager;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.SDkManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.NotifyBean;
import com.vellalio.sdk.constants.Constants;
import com.vellalio.sdk.entity.BaseRequset;
import com.vellalio.sdk.listener.LoginResult;
import com.vellalio.sdk.listener.OnExitListener;
import com.vellalio.sdk.listener.OnLoginListener;
import com.vellalio.sdk.listener.OnLogoutListener;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.vellalio.sdk.mvp.model.ScreenType;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.ui.NotifyActivity;
import com.vellalio.sdk.ui.PopupWindowAgreement;
import com.vellalio.sdk.util.MgLog;
import com.sy.sdk.bean.RoleInfo;
import com.sy.sdk.impl.SHENYOUSDKImpl;
import com.sy.sdk.listener.LoginResultParam;
import com.sy.sdk.listener.OnExitCallback;
import com.sy.sdk.listener.OnLoginCallback;
import com.sy.sdk.listener.OnLogoutCallback;
import com.sy.sdk.listener.OnPayCallback;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.listener.PayParam;
import com.rennonix.hongbao.utils.FileUtil;
import com.rennonix.hongbao.HongBaoSDKManager;
import com.rennonix.hongbao.bean.request.HBRoleInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class SHENYOUSDK implements SHENYOUSDKImpl {

    /**
     * A static copy of the callback from the latest login that went ahead after agreement; each
     * such call overwrites it.
     */
    public static OnLoginCallback onLoginCallback;
    /**
     * Created lazily by initApplication or onCreate; logout calls it with no null check, so one of
     * those must run first.
     */
    private SDkManager sdkmanager;
    /**
     * Set only by the agreement popup's click handler; while it is false, login calls are parked
     * instead of shown.
     */
    private boolean isAgreement = false;
    /**
     * Holds the callback from the three-argument login once that login has proceeded with a
     * manager present; the two-argument login reuses it, so it is null until then.
     */
    private OnLoginCallback listener;
    /**
     * Holds at most one parked login; each call made before agreement replaces it, so only the
     * latest request is replayed, and the Runnable clears the field after running.
     */
    private Runnable onceLogin ;

    @Override
    public void initApplication(Context application) {
        // Reuses an existing manager, so this and onCreate share one instance whichever runs
        // first.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.initApplication(application);
        MgLog.msg("检测到 init 使用 必须在 Application 中初始化");

    }


    @Override
    public void login(final Context context, final boolean isShowQuickLogin) {
        // The listener here is the field, not a parameter; inside the parked Runnable it is read
        // only when the Runnable runs.
        if(isAgreement){
            login(context,isShowQuickLogin,listener);
        }else{
              onceLogin = new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, isAgreement is true, so the three-argument login
                    // proceeds instead of parking again.
                    login(context,isShowQuickLogin,listener);
                    onceLogin = null;
                }
            };
        }
    }

    @Override
    public void login(final Context context, final boolean isShowQuickLogin, final OnLoginCallback listener) {
        // The parked path captures the arguments and returns, so nothing is shown or logged until
        // the popup is accepted.
        if(!isAgreement){
             onceLogin = new Runnable() {
                @Override
                public void run() {
                    login(context,isShowQuickLogin,listener);
                    onceLogin = null;
                }
            };
            return;
        }
        onLoginCallback = listener;
        // With no manager, nothing is shown and the callback is never called, though the static
        // field above is already set.
        if (sdkmanager != null) {
            this.listener=listener;
            sdkmanager.showLogin(context, new OnLoginListener() {

                @Override
                public void onSuccess(LoginResult result) {
                    // Token and username are copied both onto the result and into its data bean,
                    // so callers may read either one.
                    LoginResultParam loginResult = new LoginResultParam();
                    LoginResultParam.LoginResultParamDataBean bean = new LoginResultParam.LoginResultParamDataBean();
                    bean.setToken(result.token);
                    bean.setUsername(result.username);
                    loginResult.setData(bean);
                    loginResult.setToken(result.token);
                    loginResult.setUsername(result.username);
                    if (listener != null) {
                        listener.onLoginSuccess(loginResult);
                    }
                    // The float view and the HongBao init run after the game's success callback;
                    // the HongBao path casts context, so it must be an Activity.
                    sdkmanager.showFloatView(context);
                    if(isHongBao){
                        HongBaoSDKManager.getInstance().init((Activity) context,result.username,result.token);
                    }
                    StringBuffer sbuf=new StringBuffer();
                    // Logs the username but masks the token as *** (or null when empty).
                    sbuf.append("检测到 login loginSuccess 回调").append("<br />")
                            .append("ret.username ="+loginResult.getUsername()).append("<br />")
                            .append("<br />")
                            .append("ret.memkey ="+(TextUtils.isEmpty(loginResult.getToken()) ? "null" : "***"));
                    MgLog.msg(sbuf.toString());

                }

                @Override
                public void onError(int code, String msg) {
                    StringBuffer sbuf=new StringBuffer();
                    sbuf.append("检测到 login loginError error code 回调").append("<br />")
                            .append("code =" + code + ": errorMsg null code null").append("<br />")
                            .append("msg =" + msg);
                    MgLog.msg(sbuf.toString());
                    // The error path logs first, then forwards the code and message unchanged.
                    if (listener != null) {
                        listener.onLoginFailure(code, msg);
                    }
                }

            });
        }


        // Reached whenever the call was not parked, even if no manager existed.
        MgLog.msg("检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);

    }


    @Override
    public void logout(Context context) {
        MgLog.msg("检测到 logout 使用");
        sdkmanager.logout(context);

    }

    @Override
    public void pay(Context context, final PayParam payParam, final OnPayCallback listener) {
        // Logs each field and shows null for empty ones; serverName goes to showPay unlogged, and
        // power and ext are neither sent nor logged.
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("检测到 pay 使用 以下参数").append("<br />")
                .append("roleid =").append(TextUtils.isEmpty(payParam.roleId) ? "null" : payParam.roleId).append("<br />")
                .append("rolename =").append(TextUtils.isEmpty(payParam.roleName) ? "null" : payParam.roleName).append("<br />")
                .append("rolelevel =").append(TextUtils.isEmpty(payParam.roleLevel) ? "null" : payParam.roleLevel).append("<br />")
                .append("money =").append(TextUtils.isEmpty(payParam.money) ? "null" : payParam.money).append("<br />")
                .append("serverid =").append(TextUtils.isEmpty(payParam.serverid) ? "null" : payParam.serverid).append("<br />")
                .append("productName =").append(TextUtils.isEmpty(payParam.productName) ? "null" : payParam.productName).append("<br />")
                .append("productDesc =").append(TextUtils.isEmpty(payParam.productDesc) ? "null" : payParam.productDesc).append("<br />")
                .append("attach =").append(!TextUtils.isEmpty(payParam.attach) ? payParam.attach : "null");
        MgLog.msg(sbuf.toString());
        // money must be a numeric string: Double.parseDouble turns "6" into 6.0 but throws
        // NumberFormatException on the empty default. This call uses SDkManager.getInstance()
        // directly, not the sdkmanager field.
        SDkManager.getInstance().showPay(context, Double.parseDouble(payParam.money), payParam.roleId, payParam.roleName, payParam.roleLevel,
                payParam.serverid, payParam.serverName, payParam.productName, payParam.attach, new OnPayResultListenter() {
                    @Override
                    public void onSuccess(int code, String orderId) {
                        // listener is used without a null check, so callers must pass one; the
                        // AppLogManager record runs only on success, after the game has been told.
                        listener.paySuccess(code, orderId);
                        AppLogManager.getInstance().pay(payParam,true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.payError(code, msg);
                    }
                });



    }

    @Override
    public void onCreate(Context context) {
        // Same lazy creation as initApplication, so either entry point yields the shared manager.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.init(context);
        sdkmanager.initFloatView(context);
        // Accepting the popup sets isAgreement and replays any parked login; context is cast to
        // Activity to reach its decor view.
        PopupWindowAgreement popupWindowAgreement = new PopupWindowAgreement(context);
        popupWindowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {
            @Override
            public void onClick() {
                isAgreement = true;
                if(onceLogin!=null){
                     onceLogin.run();
                }
            }
        });
        popupWindowAgreement.show(((Activity) context).getWindow().getDecorView());


        // Orientations other than portrait or landscape leave Constants.SCREEN_TYPE at its
        // previous value.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }
        // The notice request is sent on every onCreate, whether or not the popup has been
        // accepted.
        notifyRequset(context);
        MgLog.msg("检测到 onCreate 使用");
        // isHongBao stays false until this line, so HongBao branches are skipped before onCreate
        // finishes; it turns true only when FileUtil.assetFileName returns exactly "true".
        isHongBao = TextUtils.equals(FileUtil.assetFileName(context, "isHongBao"), "true");
    }

    /**
     * Fetches a notice for this channel and, when it is complete, opens NotifyActivity with its
     * title and content; a failed request is ignored.
     */
    public void notifyRequset(final Context context) {
        BaseRequset reqBean=new BaseRequset();
        // An empty HumeSDK channel falls back to DeviceManager.agentid; a non-empty one must be
        // numeric, because Integer.parseInt turns "1024" into 1024 but throws on letters.
        if(TextUtils.isEmpty(HumeSDK.getChannel(context))){
            reqBean.channel_id= DeviceManager.agentid;
        }else{
            reqBean.channel_id= Integer.parseInt(HumeSDK.getChannel(context));
        }
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // starting an activity is allowed.
        ServiceApi2.getInstance().getNotify(reqBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> response) {
                        NotifyBean data = response.data;
                        // data, title and content must all be non-null before the notice screen
                        // opens; otherwise the response is dropped.
                        if(data!=null&&data.title!=null&&data.content!=null){
                            Intent intent=new Intent(context, NotifyActivity.class);
                            intent.putExtra("title", data.title);
                            intent.putExtra("content", data.content);
                            context.startActivity(intent);
                        }
                    }
                    @Override
                    public void onFail(String msg) {


                    }
                });
    }

    /**
     * This hook and the others below, except onDestroy, only log.
     */
    @Override
    public void attachBaseContext(Activity activity, Context baseContext) {
        MgLog.msg("检测到 attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Context activity, Configuration newConfig) {
        MgLog.msg("检测到 onConfigurationChanged");

    }

    @Override
    public void onNewIntent(Context activity, Intent intent) {
        MgLog.msg("检测到 onNewIntent");
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        MgLog.msg("检测到 onActivityResult");

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msg("检测到 onRequestPermissionsResult");

    }

    @Override
    public void onPause(Context activity) {
        MgLog.msg("检测到 onPause");

    }

    @Override
    public void onDestroy(Context activity) {
        MgLog.msg("检测到 onDestroy");
        // HongBao is released before the manager recycles; the cast requires an Activity.
        if(isHongBao){
            HongBaoSDKManager.getInstance().onDestroy((Activity) activity);
        }
        if (sdkmanager != null) {
            sdkmanager.recycle(activity);
        }

    }

    @Override
    public void onStop(Context activity) {
        MgLog.msg("检测到 onStop");

    }

    @Override
    public void onStart(Context activity) {
        MgLog.msg("检测到 onStart");

    }

    @Override
    public void onResume(Context activity) {
        MgLog.msg("检测到 onResume");
    }

    @Override
    public void onRestart(Context activity) {
        MgLog.msg("检测到 onRestart");
    }

    @Override
    public void onBackPressed(Context context) {
        MgLog.msg("检测到 onBackPressed");

    }

    /**
     * No extra JSON is supplied; callers always get null.
     */
    @Override
    public JSONObject getExtJson() { return null; }

    /**
     * Read in onCreate; it gates every HongBaoSDKManager call in this class.
     */
    private boolean isHongBao;
    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        // Registers only when the manager exists, so this must follow initApplication or onCreate;
        // otherwise logoutCallback is never called.
        if (sdkmanager != null) {
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {
                    // HongBao logout runs before the game's callback, and logoutCallback must be
                    // non-null.
                    if(isHongBao){
                        HongBaoSDKManager.getInstance().logout();
                    }
                    logoutCallback.onSuccess();
                }
            });
        }

    }

    @Override
    public void exit(Context context, final OnExitCallback listener) {
        MgLog.msg("检测到  exit 使用");
        // Without a manager, neither success nor fail is ever called, so a caller waiting on
        // either will wait forever.
        if (sdkmanager != null) {
            sdkmanager.exit(context, new OnExitListener() {
                @Override
                public void onSuccess() {
                    MgLog.msg("检测到 exit success 回调");
                    listener.success();
                }

                @Override
                public void onError() {
                    MgLog.msg("检测到 exit fail 回调");
                    listener.fail();
                }
            });
        }

    }

    @Override
    public void updateGameRoleData(Context activity, RoleInfo role, OnUploadCallback callback) {
        // Without a manager, the role data is neither sent nor logged, and callback is never
        // called.
        if (sdkmanager != null) {
            // The eleven role fields go to the manager by position, and the upload result reaches
            // the game through callback.
            sdkmanager.setGameRoleInfo(
                    activity,
                    role.serverId,
                    role.serverName,
                    role.roleName,
                    role.roleId,
                    role.roleBalance,
                    role.vipLevel,
                    role.roleLevel,
                    role.partyName,
                    role.roleCreateTime,
                    role.roleEvent,
                    callback
            );
            if(isHongBao){
                // HongBao receives only six of the fields, with roleCreateTime stored as
                // createRoleTime.
                HBRoleInfo hbRoleInfo = new HBRoleInfo();
                hbRoleInfo.roleId = role.roleId;
                hbRoleInfo.roleName = role.roleName;
                hbRoleInfo.roleLevel = role.roleLevel;
                hbRoleInfo.serverId = role.serverId;
                hbRoleInfo.serverName = role.serverName;
                hbRoleInfo.createRoleTime = role.roleCreateTime;
                HongBaoSDKManager.getInstance().uploadRoleInfo((Activity) activity,hbRoleInfo);
                MgLog.msg("红包上传角色数据");
            }
            // Logs raw values, so null values print as the text null rather than being replaced.
            StringBuffer sbuf=new StringBuffer();
            sbuf.append("sdk updateGameRoleData 以下参数").append("<br />")
                    .append("serverId =" + role.serverId).append("<br />")
                    .append("serverName =" + role.serverName).append("<br />")
                    .append("roleName =" + role.roleName).append("<br />")
                    .append("roleId =" + role.roleId).append("<br />")
                    .append("roleBalance =" + role.roleBalance).append("<br />")
                    .append("vipLevel =" + role.vipLevel).append("<br />")
                    .append("roleLevel =" + role.roleLevel).append("<br />")
                    .append("partyName =" + role.partyName).append("<br />")
                    .append("roleCreateTime=" + role.roleCreateTime).append("<br />")
                    .append("roleEvent=" + role.roleEvent);
            MgLog.msg(sbuf.toString());
        }
    }

    @Override
    public void getVerifiedInfo(Context activity, OnVerifiedInfoCallback callback) {
        if (sdkmanager != null) {
            // Forwards the callback as it is; nothing calls it when the manager is missing.
            sdkmanager.getVerifiedInfo(activity,callback);
        }

    }
}
