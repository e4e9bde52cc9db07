// Stand-in for the ipaynow pay plug-in (vendor billing SDK, not served): no payment can be made on this host, so
// every pay() answers "not paid" (respCode "02", the user left without paying) on the main thread, unless a test
// has called setPaid(true), which makes the next answer "00".
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ixtero.sdk.dialog.LoadingDialog;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static boolean paid;
    private Activity activity;
    private LoadingDialog loading;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next payment answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public LoadingDialog getDefaultLoading() {
        return new LoadingDialog(activity);
    }

    public IpaynowPlugin setCustomLoading(LoadingDialog loadingDialog) {
        loading = loadingDialog;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receivePayResult) {
        receiver = receivePayResult;
        return this;
    }

    /**
     * payData is never read here: the answer rests only on setPaid, while the real plug-in pays
     * the order that payData describes.
     */
    public void pay(String payData) {
        final ResponseParams params = new ResponseParams();
        params.respCode = paid ? "00" : "02";
        params.respMsg = paid ? "paid" : "not paid";
        paid = false;
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(params));
    }
}
