/*
 * Single entry point for starting a payment from the host app. A caller sets a PayResultListener,
 * may run checkSDKConfig, then calls either toPay overload. Both overloads reject an empty
 * orderNo, payData, payType or payChannel, run initSDK, and hand off to startPay. startPay picks
 * an activity by channel and type and launches it with the request under the "payParams" extra. No
 * method here returns the payment outcome: it reaches the caller later through the listener stored
 * on the shared PayResultDispatcher instance, which the launched activities and some failure paths
 * here notify.
 */
package com.torvovio.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.common.SdkManager;
import com.ixtero.sdk.common.Validator;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.payresult.PayResultDispatcher;
import com.ixtero.sdk.util.StringUtil;
import com.torvovio.api.dto.ReqParams;
import com.torvovio.api.dto.RespParams;
import com.torvovio.api.enums.ErrorCode;
import com.torvovio.api.enums.PayChannels;
import com.torvovio.api.enums.PayStatus;
import com.torvovio.api.enums.PayType;
import com.torvovio.api.listener.PayResultListener;
import com.torvovio.core.activity.AliPaySDKActivity;
import com.torvovio.core.activity.AlipayH5Activity;
import com.torvovio.core.activity.WeChatH5Activity;

import java.util.Iterator;

/**
 * SDK交易的唯一入口
 */
public class PayApi {

    /**
     * Private so the instance created in SingletonHolder is the only one.
     */
    private PayApi() {
    }

    /**
     * The holder class, and with it the instance, is initialised on the first call here; JVM class
     * initialisation is thread-safe, so no locking is needed.
     */
    public static PayApi getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final PayApi instance = new PayApi();

        private SingletonHolder() {
        }
    }

    /**
     * 设置支付结果监听器
     *
     * @param listener PayResultListener
     */
    public PayApi setPayResultListener(PayResultListener listener) {
        // The listener lives on the shared dispatcher, not on PayApi, so the payment activities
        // that notify that dispatcher reach it. A later call replaces the earlier listener, and
        // this is returned for chaining.
        PayResultDispatcher dispatcher = PayResultDispatcher.Holder.INSTANCE;
        dispatcher.listener = listener;
        return this;
    }

    /**
     * 检查SDK配置是否正确
     *
     * @return boolean
     */
    public boolean checkSDKConfig() {

        // Passes only when every permission in sdkManager.permissions is among the app's requested
        // permissions (compared ignoring case) and the native library then loads; on any failure
        // it shows a toast and returns false.
        SdkManager sdkManager = SdkManager.Holder.INSTANCE;
        Context context = SdkFacade.getContext();
        boolean permissionValidOk;
        try {
            // requestedPermissions is null when the manifest declares none; the loop then throws,
            // and the catch below turns that into a failed check.
            String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // 统计清单中已声明的SDK所需权限
            Iterator<String> iterator = sdkManager.permissions.iterator();
            // Each required permission adds at most one because of the break, so with three
            // required and two of them declared, matched is 2 and the check fails.
            int matched = 0;
            while (iterator.hasNext()) {
                String permission = iterator.next();
                for (String requested : requestedPermissions) {
                    if (requested.equalsIgnoreCase(permission)) {
                        matched++;
                        break;
                    }
                }
            }
            // With an empty required set, 0 equals 0 and the check passes.
            permissionValidOk = matched == sdkManager.permissions.size();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            // Besides failing the check, an exception here also sends a failure to the listener.
            PayResultDispatcher.Holder.INSTANCE.notifyFailed();
            permissionValidOk = false;
        }

        if (!permissionValidOk) {
            Toast.makeText(SdkFacade.getContext(), "\u8bf7\u5728AndroidManifest\u4e2d\u6dfb\u52a0\u6240\u9700\u6743\u9650", Toast.LENGTH_SHORT).show();
            Logger.warn("\u6743\u9650\u9a8c\u8bc1\u6821\u9a8c\u5931\u8d25");
            return false;
        }
        Logger.info("\u6743\u9650\u9a8c\u8bc1\u6821\u9a8c\u6210\u529f");

        // Runs only after permissions pass. Throwable is caught because a missing or unloadable
        // library raises UnsatisfiedLinkError, an Error that catching Exception would miss.
        try {
            // 加载动态库
            System.loadLibrary("pay-sdk-lib");
        } catch (Throwable e) {
            PayResultDispatcher.Holder.INSTANCE.notifyFailed();
            Log.e("so_error", e.getMessage());
            Logger.info("SDK\u52a0\u8f7d\u52a8\u6001\u5e93\u5931\u8d25");
            Toast.makeText(SdkFacade.getContext(), "\u52a0\u8f7d\u52a8\u6001\u5e93\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Pre-flight checks before any activity starts: the caller must be on the main thread, the WX
     * channel needs its client package to be found, and the ALI channel with any pay type other
     * than PayType.SDK needs an app that handles the alipays scheme. Other channels pass here and
     * are rejected later in startPay if unsupported.
     */
    private boolean initSDK(ReqParams req) {
        Logger.info("\u5f00\u59cb\u521d\u59cb\u5316SDK");

        // SDK线程校验
        boolean isThreadOk = Looper.myLooper() == Looper.getMainLooper();
        // Returns without notifying the listener, so the caller sees only toasts.
        if (!isThreadOk) {
            Toast.makeText(SdkFacade.getContext(), "\u8bf7\u5728\u4e3b\u7ebf\u7a0b\u8c03\u7528SDK", Toast.LENGTH_LONG).show();
            Logger.warn("\u5546\u6237\u5728\u975e\u4e3b\u7ebf\u7a0b\u8c03\u7528\u4e86SDK");
            return false;
        }

        // 检查微信支付
        if (PayChannels.WX.getCode().equals(req.payChannel)) {
            // 检查微信应用是否安装
            Context context = SdkFacade.getContext();
            boolean hasWechatClient;
            try {
                hasWechatClient = context.getPackageManager()
                        .getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES) != null;
            } catch (PackageManager.NameNotFoundException e) {
                hasWechatClient = true;
            }
            // The listener gets E001 first; toPay then adds its own toast.
            if (!hasWechatClient) {
                PayResultDispatcher.Holder.INSTANCE.notifyFailedWithCode(ErrorCode.E001, "\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
                return false;
            }

            PackageManager packageManager = SdkFacade.getContext().getPackageManager();

            // 获取包名
            String packageName = "com.tencent.mm";

            // 获取应用程序的启动Intent
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);

        } else if (PayChannels.ALI.getCode().equals(req.payChannel)
                && !PayType.SDK.getCode().equals(req.payType)) {
            // check alipay app is installed
            Context context = SdkFacade.getContext();
            // Resolving an intent for the scheme, rather than looking up a package, accepts any
            // installed app registered for it.
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            boolean hasAlipayClient = new Intent(Intent.ACTION_VIEW, uri)
                    .resolveActivity(context.getPackageManager()) != null;
            if (!hasAlipayClient) {
                PayResultDispatcher.Holder.INSTANCE.notifyFailedWithCode(ErrorCode.E001, "\u672a\u5b89\u88c5\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef");
                return false;
            }

            PackageManager packageManager = SdkFacade.getContext().getPackageManager();

            // 获取包名
            String packageName = "com.eg.android.AlipayGphone";

            // 获取应用程序的启动Intent
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        }

        return true;
    }

    /**
     * 入口方法
     *
     * @param orderNo    平台订单号
     * @param payData    需要调起支付的数据
     * @param payType    交易方式
     * @param payChannel 支付渠道
     * @see #toPay(ReqParams)
     */
    public void toPay(String orderNo, String payData, String payType, String payChannel) {
        // If Validator.isEmpty flags any of the four values, the call ends with one toast and the
        // listener is not notified.
        if (Validator.isEmpty(orderNo) || Validator.isEmpty(payData) || Validator.isEmpty(payType) || Validator.isEmpty(payChannel)) {
            Toast.makeText(SdkFacade.getContext(), "\u8bf7\u4f20\u5165\u652f\u4ed8\u8bf7\u6c42\u53c2\u6570", Toast.LENGTH_LONG).show();
            return;
        }

        ReqParams req = new ReqParams();
        req.orderNo = orderNo;
        req.payData = payData;
        req.payType = payType;
        req.payChannel = payChannel;

        boolean initSdkOk = initSDK(req);
        if (!initSdkOk) {
            Toast.makeText(SdkFacade.getContext(), "SDK\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u6839\u636e\u5bf9\u63a5\u6587\u6863\u68c0\u67e5\u540e\u518d\u53d1\u8d77\u8c03\u7528",
                    Toast.LENGTH_LONG).show();
            return;
        }

        startPay(req);
    }

    /**
     * 入口方法
     *
     * @param req 发起支付请求参数
     * @see ReqParams dto
     */
    public void toPay(ReqParams req) {
        Logger.info("SDK\u8bf7\u6c42\u53c2\u6570\uff1a%s", req);

        // Checks run in order and stop at the first problem, each with its own toast and no
        // listener notification.
        if (req == null) {
            Toast.makeText(SdkFacade.getContext(), "\u8bf7\u4f20\u5165\u652f\u4ed8\u8bf7\u6c42\u53c2\u6570", Toast.LENGTH_LONG).show();
            return;
        }

        if (Validator.isEmpty(req.orderNo)) {
            Toast.makeText(SdkFacade.getContext(), "\u4ea4\u6613\u6d41\u6c34\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
            return;
        }

        if (Validator.isEmpty(req.payData)) {
            Toast.makeText(SdkFacade.getContext(), "\u652f\u4ed8\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
            return;
        }

        if (Validator.isEmpty(req.payType)) {
            Toast.makeText(SdkFacade.getContext(), "\u652f\u4ed8\u51ed\u8bc1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
            return;
        }

        if (Validator.isEmpty(req.payChannel)) {
            Toast.makeText(SdkFacade.getContext(), "\u652f\u4ed8\u6e20\u9053\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
            return;
        }

        // initSDK may already have notified the listener (missing client), so this toast can come
        // alongside a failure callback.
        boolean ret = initSDK(req);
        if (!ret) {
            Logger.info("SDK\u521d\u59cb\u5316\u5931\u8d25");

            Toast.makeText(SdkFacade.getContext(), "SDK\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u6839\u636e\u5bf9\u63a5\u6587\u6863\u68c0\u67e5\u540e\u518d\u53d1\u8d77\u8c03\u7528",
                    Toast.LENGTH_LONG).show();
            return;
        }

        startPay(req);
    }


    /**
     * Routing, in order: WX with payType other than "3" goes to WeChatH5Activity; ALI with payType
     * other than "3" goes to AlipayH5Activity; ALI with "3" goes to AliPaySDKActivity. Anything
     * else, for example WX with "3" or an unknown channel, fails with E002. Example: channel ALI
     * with type "1" takes the second branch.
     */
    private void startPay(ReqParams req) {

        Logger.info(StringUtil.newBuilder("\u5f00\u59cb\u53d1\u8d77\u652f\u4ed8\uff1a").append(req.payType).append(req.payChannel).toString());

        Intent intent;
        String payType = req.payType;
        String payChannel = req.payChannel;


        Bundle bundle = new Bundle();
        // The whole request travels as one Serializable under "payParams", the key each activity
        // reads back in readIntentParams.
        bundle.putSerializable("payParams", req);

        if (PayChannels.WX.getCode().equals(payChannel) && !"3".equals(payType)) {
            intent = new Intent(SdkFacade.getContext(), WeChatH5Activity.class);
        } else if (PayChannels.ALI.getCode().equals(payChannel) && !"3".equals(payType)) {
            intent = new Intent(SdkFacade.getContext(), AlipayH5Activity.class);
        } else if (PayChannels.ALI.getCode().equals(payChannel) && "3".equals(payType)) {
            intent = new Intent(SdkFacade.getContext(), AliPaySDKActivity.class);
        } else {
            Toast.makeText(SdkFacade.getContext(), "\u4e0d\u652f\u6301\u7684\u4ea4\u6613\u65b9\u5f0f", Toast.LENGTH_LONG).show();
            PayResultDispatcher dispatcher = PayResultDispatcher.Holder.INSTANCE;
            ErrorCode code = ErrorCode.E002;
            // The response is built here rather than through a notify helper, and it is skipped
            // when no listener is set, leaving the toast as the only signal.
            if (dispatcher.listener != null) {
                RespParams resp = new RespParams();
                resp.payStatus = PayStatus.FAIL;
                resp.errorCode = code;
                dispatcher.listener.onPayResult(resp);
            }
            return;
        }

        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity,
        // which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Returns once the launch is requested; the outcome arrives later through the listener.
        SdkFacade.getContext().startActivity(intent);

        Logger.info("\u8df3\u8f6c\u5b8c\u6210");
    }
}
