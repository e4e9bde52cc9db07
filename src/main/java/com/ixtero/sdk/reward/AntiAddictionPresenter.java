/*
 * Runs the anti-addiction check for the logged-in user, with a background handler that fetches
 * status and a UI handler that shows screens and dialogs. A login broadcast posts UI message 258
 * after 2000 ms. That step either opens the real-name collection screen first or calls
 * checkAntiAddiction, which posts background message 513 when the stored config enables checking.
 * Message 513 performs the request and passes the status to the UI as message 257, or retries
 * itself after five minutes. handleFcmInfo then reschedules 513 by the server interval and keeps
 * at most one prompt dialog in the shared INSTANCE.
 */
package com.ixtero.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.framework.container.impl.ContainerInterface;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.FcmInfoRequest;
import com.ixtero.sdk.bind.ConfirmDialog;
import com.ixtero.sdk.common.entity.IdConfigInfo;
import com.ixtero.sdk.common.entity.ServiceInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.GameActivityHelper;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.dialog.RealNameCollectContainer;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.NoOpHelper;

import java.util.ArrayList;

/**
 * 防沉迷操作类
 */
public class AntiAddictionPresenter extends BaseWorkerPresenter<Void> {
    /**
     * Single shared instance, so every caller sees the same dialog and cache fields.
     */
    public static final AntiAddictionPresenter INSTANCE = new AntiAddictionPresenter();
    /**
     * The prompt currently shown, or null; it is dismissed before being replaced or when the
     * status turns off.
     */
    public ConfirmDialog dialog;
    /**
     * toString of the last status that reached the dialog step; an identical status arriving again
     * shows nothing new. It is cleared on dialog dismissal or when the state is not 1.
     */
    public String cachedFcmString;

    public static AntiAddictionPresenter getInstance(){
        return INSTANCE;
    }

    /**
     * Returns the config's real-name mode only for a logged-in user who has not passed identity
     * registration. It returns 0 when there is no user, when the user is verified, or when no
     * config is loaded.
     */
    public int getIdConfigType() {
        IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        UserInfo userInfo = UserSession.getCurrentUser();
        if(userInfo == null || userInfo.getIsIdentityReg() == 1){ //未登录或已实名认证
            return 0;
        }
        if(idConfigInfo == null){
            return 0;
        }
        return idConfigInfo.getRealNameAuthLoginAfter();
    }

    /**
     * Uses the same guards as getIdConfigType but reduces the mode to yes or no: only modes 1 and
     * 2 send the user to the collection screen before checking.
     */
    public boolean isRestricted(){
        IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        UserInfo userInfo = UserSession.getCurrentUser();
        if(userInfo == null || userInfo.getIsIdentityReg() == 1){ //未登录或已实名认证
            return false;
        }
        if(idConfigInfo == null){
            return false;
        }
        int realNameAuthLoginAfter = idConfigInfo.getRealNameAuthLoginAfter();

        return realNameAuthLoginAfter == 1 || realNameAuthLoginAfter == 2;
    }


    @Override
    public void handleBackgroundMessage(Message msg) {
        // Runs on the background handler, so the blocking request does not stall the UI. Without a
        // login or token it returns without rescheduling, which ends polling.
        if(msg.what == 513){
            String authToken = UserSession.getToken();
            if(!UserSession.isLoggedIn() || TextUtils.isEmpty(authToken)){
                LogUtil.d(String.format("[SDKContainerPresenter]不请求防沉迷->%s|%s", UserSession.isLoggedIn(), TextUtils.isEmpty(authToken)));
                return;
            }
            LogUtil.d("[SDKContainerPresenter]开始请求防沉迷");
            FcmInfoRequest request = new FcmInfoRequest().requestFcmInfo(authToken);
            NoOpHelper.handleFcmRequest(request);
            // On success, the status goes to the UI thread as message 257, and handleFcmInfo
            // decides when to poll next; nothing is rescheduled here.
            if(request.isSuccess()){
                LogUtil.d(String.format("[SDKContainerPresenter]请求防沉迷成功\nfcmState:%s\nfcmInterval:%s\nfcmType:%s\nfcmTip:%s\nfcmTip2:%s", request.getFcmInfo().getFcmState(),
                        request.getFcmInfo().getFcmInterval(), request.getFcmInfo().getFcmType(), request.getFcmInfo().getFcmTip(), request.getFcmInfo().getFcmTip2()));
                Message message = obtainUiMessage();
                message.what = 257;
                message.obj = request.getFcmInfo();
                message.sendToTarget();
            }else {
                // A failed request reschedules 513 directly, so polling continues until the login
                // guard fails or a logout removes the pending message.
                LogUtil.d(String.format("[SDKContainerPresenter]请求防沉迷失败，5分钟后继续请求->%s|%s", request.getResultCode(), request.getMessage()));
                //5分钟后重复请求
                sendEmptyBackgroundMessageDelayed(513, 300000L);
            }

        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        // After login, the check is deferred by 2000 ms through UI message 258 instead of starting
        // at once.
        if(TextUtils.equals("com.ixtero.sdk.LOGIN_SUCCESS", action)){
            LogUtil.d("[SDKContainerPresenter]收到消息（LOGIN_SUCCESS）");
            RedDotHelper.getInstance().requestRedDotConfig();
            NoOpHelper.init();
            sendEmptyUiMessageDelayed(258, 2000L);
        }else if(TextUtils.equals("com.ixtero.sdk.LOGOUT_SUCCESS", action)){
            LogUtil.d("[SDKContainerPresenter]收到消息（LOGOUT_SUCCESS）");
            // Logout only cancels pending polls; an open dialog and cachedFcmString are left as
            // they are.
            removeBackgroundMessages(513);
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what){
            case 258:
                // While the collection screen is open, polling is stopped; dismissing the screen
                // restarts it through checkAntiAddiction.
                if(isRestricted()){
                    removeBackgroundMessages(513);
                    Activity sdkContainerActivity = GameActivityHelper.getInstance().getCurrentActivity();
                    // With no current activity, nothing is shown and checkAntiAddiction is never
                    // called, so no poll starts for this login.
                    if(sdkContainerActivity != null){
                        //打开实名弹窗
                        RealNameCollectContainer.newInstance(getIdConfigType())
                                .setOnShowListener(new ContainerInterface.OnShowListener() {
                                    @Override
                                    public void onShow() {
                                        LogUtil.d("[SDKContainerPresenter]打开实名认证页");
                                    }
                                })
                                .setOnDismissListener(new ContainerInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        LogUtil.d("[SDKContainerPresenter]关闭实名认证页");
                                        LogUtil.d("[SDKContainerPresenter]执行防沉迷");
                                        checkAntiAddiction();
                                    }
                                })
                                .show(sdkContainerActivity.getFragmentManager(), RealNameCollectContainer.TAG);
                    }
                }else {
                    LogUtil.d("[SDKContainerPresenter]执行防沉迷");
                    checkAntiAddiction();
                }
                break;
            case 257:
                Object obj = msg.obj;
                if(obj instanceof FcmInfoRequest.FcmInfo){ //判断对象类型是否为传入类型
                    handleFcmInfo((FcmInfoRequest.FcmInfo) obj);
                }
                break;
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.ixtero.sdk.LOGIN_SUCCESS");
        actions.add("com.ixtero.sdk.LOGOUT_SUCCESS");
    }

    public void checkAntiAddiction(){
        // Removing any pending 513 first keeps polling to a single chain when this method is
        // called again, for example after the collection screen closes.
        removeBackgroundMessages(513);
        IdConfigInfo idConfigInfo = ConfigStore.getInstance().getIdConfigInfo();
        // Polling starts only when the config has state 1 and a positive interval; otherwise the
        // reason is logged and nothing is scheduled.
        if(idConfigInfo != null && idConfigInfo.getFcmState() == 1 && idConfigInfo.getFcmInterval() > 0){
            sendEmptyBackgroundMessage(513);
        }else {
            if(idConfigInfo != null){
                LogUtil.d(String.format("[SDKContainerPresenter]执行防沉迷条件不满足->（idConfigInfo）%s|%s", idConfigInfo.getFcmState(), idConfigInfo.getFcmInterval()));
            }else {
                LogUtil.d("[SDKContainerPresenter]执行防沉迷条件不满足->idConfigInfo is null");
            }
        }
    }

    public void handleFcmInfo(FcmInfoRequest.FcmInfo fcmInfo){
        // A state other than 1 closes the prompt, clears the cache and schedules no further poll,
        // which ends the chain.
        if(fcmInfo.getFcmState() != 1){
            if(dialog != null){
                dialog.dismiss();
                dialog = null;
            }
            cachedFcmString = null;
            return;
        }

        // The interval is in seconds, so an interval of 60 schedules the next poll in 60000 ms.
        // This runs before the duplicate check, so a repeated status still keeps polling.
        if(fcmInfo.getFcmState() == 1 && fcmInfo.getFcmInterval() > 0){
            LogUtil.d(String.format("[SDKContainerPresenter]%s秒后继续请求防沉迷",fcmInfo.getFcmInterval()));
            sendEmptyBackgroundMessageDelayed(513, fcmInfo.getFcmInterval() * 1000L);
        }

        //避免重复弹出防沉迷弹窗
        if(!TextUtils.isEmpty(cachedFcmString) && fcmInfo.toString().equals(cachedFcmString)){
            return;
        }
        // Reaching this line means the status text differs from the cached one, or nothing is
        // cached, so the old prompt is replaced.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        // The cache is set before the type and tip checks, so a status that produces no dialog
        // still suppresses an identical later one.
        cachedFcmString = fcmInfo.toString();
        LogUtil.d("[SDKContainerPresenter]mCacheFcmToString->"+cachedFcmString);

        final int fcmType = fcmInfo.getFcmType();
        //展示
        if(fcmInfo.getFcmState() == 1 && fcmType > 0 && !TextUtils.isEmpty(fcmInfo.getFcmTip())){
            Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
            if(activity == null){
                return;
            }

            // These defaults are kept for type 4 and for whichever button types 2 and 3 leave
            // unchanged. Any type outside 1 to 4 returns without a dialog.
            String positiveText = "联系客服";
            String negativeText = "下线休息";
            switch (fcmType){
                case 1:
                    positiveText = "去实名";
                    negativeText = "暂不填写";
                    break;
                case 2:
                    positiveText = "去实名";
                    break;
                case 3:
                    negativeText = "知道了";
                    break;
                case 4:
                    negativeText = "下线休息";
                    break;
                default:
                    return;
            }

            // Types 1 and 3 can be cancelled with back or an outside tap; types 2 and 4 can be
            // left only through their buttons.
            dialog = new ConfirmDialog.Builder(activity)
                    .setMessage("防沉迷提示")
                    .setTitleText(Html.fromHtml(fcmInfo.getFcmTip())) //实现换行、粗体等效果
                    .setNegativeText(negativeText)
                    .setPositiveText(positiveText)
                    .setCancelable2(fcmType == 1 || fcmType == 3)
                    .setCanceledOnTouchOutside2(fcmType == 1 || fcmType == 3)
                    .setNegativeListener(new DialogClickListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The negative button always closes the dialog; for types 2 and 4 it
                            // also finishes activities and kills the app process.
                            dialog.dismiss();
                            if(fcmType == 2 || fcmType == 4){ //下线休息：结束游戏进程
                                AppUtil.finishStaleActivities();
                                Process.killProcess(Process.myPid());
                            }
                        }
                    })
                    .setPositiveListener(new DialogClickListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The positive button leaves types 2 and 4 open. Types 1 and 2 open
                            // the collection screen with mode 1, and types 3 and 4 go to
                            // customer-service chat.
                            if(fcmType == 1 ||
                                    fcmType == 3){
                                dialog.dismiss();
                            }
                            if(fcmType == 1
                                    || fcmType == 2){ //去实名认证弹窗
                                Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
                                // Closing this screen restarts the check, which cancels the
                                // pending poll and requests again at once if the config still
                                // allows it.
                                RealNameCollectContainer.newInstance(1)
                                        .setOnShowListener(new ContainerInterface.OnShowListener() {
                                            @Override
                                            public void onShow() {
                                                LogUtil.d("[防沉迷提示]打开实名认证页");
                                            }
                                        })
                                        .setOnDismissListener(new ContainerInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                LogUtil.d("[防沉迷提示]关闭实名认证页");
                                                LogUtil.d("[防沉迷提示]执行防沉迷");
                                                checkAntiAddiction();
                                            }
                                        })
                                        .show(activity.getFragmentManager(), RealNameCollectContainer.TAG);
                            }else {
                                ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
                                if(serviceInfo != null){
                                    String qq = serviceInfo.getQq();
                                    String qqUrl = serviceInfo.getQqUrl();
                                    // Both the QQ number and its link are required; missing
                                    // service info or either missing field gives the same toast.
                                    if(TextUtils.isEmpty(qq) || TextUtils.isEmpty(qqUrl)){
                                        ToastUtil.show("无法获取客服信息");
                                    }else {
                                        AppUtil.openQqChat(qq, qqUrl);
                                    }
                                }else {
                                    ToastUtil.show("无法获取客服信息");
                                }
                            }
                        }
                    })
                    .create();
            // Any dismissal clears the cache, so the same status arriving on the next poll opens
            // the dialog again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cachedFcmString = null;
                }
            });
            dialog.show();
        }
    }

    public void reset() {
    }
}
