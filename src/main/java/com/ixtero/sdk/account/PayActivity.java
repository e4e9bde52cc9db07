/*
 * Runs one payment attempt inside a fragment. When the view is created it picks one of three order
 * presenters from PayLauncher's current pay type. When an order arrives in showOrder, it chooses a
 * pay-method presenter for the request's pay type and starts it. Success, failure, cancel and
 * error callbacks all end in finishWithResult, which puts a numeric status, a message, the order
 * number and the pay type into an Intent, sets that Intent as the result and closes the fragment.
 * A loading dialog from the Ipaynow plugin is shared by showLoading, hideLoading, the Ipaynow
 * presenter and onDestroy.
 */
package com.ixtero.sdk.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.bind.TipDialog;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.payflow.AlipayPresenter;
import com.ixtero.sdk.payflow.OrderPresenter2;
import com.ixtero.sdk.payflow.ExternalPayPresenter;
import com.ixtero.sdk.payflow.IpaynowPayPresenter;
import com.ixtero.sdk.payflow.OrderCreatePresenter;
import com.ixtero.sdk.payflow.OrderSubmitPresenter;
import com.ixtero.sdk.payflow.PayPresenter;
import com.ixtero.sdk.payflow.WeChatH5PayPresenter;
import com.ixtero.sdk.payflow.WeChatPayPresenter;
import com.ixtero.sdk.payflow.WebPayPresenter;
import com.ixtero.sdk.reward.PayResultPresenter;
import com.ixtero.sdk.reward.PayUrlPresenter;
import com.ixtero.sdk.ui2.SdkFragment;

public class PayActivity extends SdkFragment implements OrderSubmitPresenter.OrderSubmitView,
        OrderPresenter2.OrderView, OrderCreatePresenter.OrderCreateView, PayUrlPresenter.PayUrlView {

    /**
     * Static, so it is shared by every instance; this class only clears it, in onDestroy.
     */
    public static boolean paying = false;

    /**
     * Assigned in showOrder and null before that, so onResume skips it until an order has arrived.
     */
    public PayPresenter<?> payPresenter;

    /**
     * Each instance creates only one of these three presenters, chosen in onViewCreated.
     */
    public OrderSubmitPresenter specialPayPresenter;
    public OrderPresenter2 altPayPresenter;
    public OrderCreatePresenter defaultPayPresenter;
    public LoadingDialog loadingDialog;

    public static PayActivity newInstance() {
        return new PayActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is built before any presenter starts, so showLoading and IpaynowPayPresenter
        // already have it.
        initLoadingDialog();
        // Pay type 99999 and 99998 each select their own order presenter; every other value goes
        // to OrderCreatePresenter.startPayment.
        if (PayLauncher.getPayType() == 99999) {
            specialPayPresenter = new OrderSubmitPresenter(this, getActivity());
            specialPayPresenter.start();
        } else if (PayLauncher.getPayType() == 99998) {
            altPayPresenter = new OrderPresenter2(this, getActivity());
            altPayPresenter.start();
        } else {
            defaultPayPresenter = new OrderCreatePresenter(this);
            defaultPayPresenter.startPayment();
        }
    }

    public final void initLoadingDialog() {
        IpaynowPlugin ipaynowPlugin = IpaynowPlugin.getInstance().init(getActivity());
        ipaynowPlugin.unCkeckEnvironment();
        loadingDialog = ipaynowPlugin.getDefaultLoading();
        loadingDialog.setLoadingText("请稍候...");
    }

    @Override
    public void onPayStart() {
        if (!isReady()) {
            return;
        }
        // Status 4 with a null message, which finishWithResult turns into "unknown msg".
        finishWithResult(4, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume only to presenters that exist; defaultPayPresenter is not forwarded.
        if (payPresenter != null) {
            payPresenter.onResume();
        }
        if (specialPayPresenter != null) {
            specialPayPresenter.onResume();
        }
        if (altPayPresenter != null) {
            altPayPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, whatever the payment outcome.
        paying = false;
        if (loadingDialog != null && loadingDialog.isLoading()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showOrder(PayOrderRequest request) {
        if (!isReady()) {
            return;
        }

        int payType = request.getPayType();
        // The request's pay type replaces the global value, so the pay_type extra reported by
        // finishWithResult matches the presenter chosen below.
        PayLauncher.setPayType(payType);

        // When the service is logged in and the channel is 33 or 32, this branch runs before the
        // type check and the zero-discount shortcut, so even an unsupported type goes to
        // PayResultPresenter.
        if (ChannelManager.getInstance().isServiceLoggedIn() && (PayLauncher.getChannel() == 33
                || PayLauncher.getChannel() == 32)) {
            payPresenter = new PayResultPresenter(this, getActivity(), request);
            payPresenter.start();
            return;
        }

        if (!isSupportedPayType(payType)) {
            // Unsupported types finish at once with status 2 and never create a presenter.
            finishWithResult(2, "支付失败（unknown payType）");
            return;
        }

        // 折扣价为0时直接按支付成功处理
        if (PayLauncher.getPayInfo() != null && PayLauncher.getPayInfo().getDiscountmoney() == 0) {
            // When getPayInfo() is null the shortcut is skipped and the normal presenter path
            // runs.
            onPaySuccess();
            return;
        }

        // Every type accepted by isSupportedPayType has a branch below, so payPresenter is
        // non-null at the start() call; for example, 241 reaches the WebPayPresenter branch.
        if (payType == 2 || payType == 41) {
            payPresenter = new AlipayPresenter(this, getActivity(), request);
        } else if (payType == 13 || payType == 12) {
            // Only this presenter is given the shared loading dialog.
            payPresenter = new IpaynowPayPresenter(this, getActivity(), request, loadingDialog);
        } else if (payType == 16 || payType == 20) {
            payPresenter = new WeiXinPluginPresenter(this, getActivity(), request);
        } else if (payType == 201 || payType == 241) {
            // 支付链接在内置网页中打开
            payPresenter = new WebPayPresenter(this, getActivity(), request) {
                @Override
                public boolean loadUrl(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        PayActivity.this.getContainerSupport().startFragmentByContainer(WebFragment.newInstance(url));
                        return true;
                    }
                    return false;
                }
            };
        } else if (payType == 21 || payType == 42) {
            payPresenter = new WeChatH5PayPresenter(this, getActivity(), request);
        } else if (payType == 109 || payType == 108 || payType == 148 || payType == 149 || payType == 221
                || payType == 222 || payType == 106 || payType == 107) {
            payPresenter = new PayUrlPresenter(this, getActivity(), request);
        } else if (payType == 23) {
            payPresenter = new WeChatPayPresenter(this, getActivity(), request);
        } else if (payType == 24) {
            payPresenter = new ExternalPayPresenter(this, getActivity(), request);
        }
        payPresenter.start();
    }

    /**
     * This list must stay in step with the branches in showOrder; a type listed here with no
     * branch there would reach start() on a null presenter.
     */
    public final boolean isSupportedPayType(int payType) {
        return payType == 2
                || payType == 13
                || payType == 12
                || payType == 16
                || payType == 20
                || payType == 201
                || payType == 21
                || payType == 109
                || payType == 108
                || payType == 23
                || payType == 24
                || payType == 148
                || payType == 149
                || payType == 41
                || payType == 42
                || payType == 241
                || payType == 221
                || payType == 222
                || payType == 106
                || payType == 107;
    }

    @Override
    public void showLoading() {
        if (!isReady()) {
            return;
        }

        // Checking isLoading avoids starting the dialog twice when presenters call showLoading
        // repeatedly.
        if (loadingDialog != null && !loadingDialog.isLoading()) {
            loadingDialog.startLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (!isReady()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isLoading()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPaySuccess() {
        if (!isReady()) {
            return;
        }

        // Status codes used here: 1 success, 2 failure, 3 cancel, 4 from onPayStart or the
        // dismissed 200017 dialog, 5 for error 200019, 6 for error 200018.
        finishWithResult(1, "支付成功");
    }

    @Override
    public void onPayFailed(String msg) {
        if (!isReady()) {
            return;
        }

        finishWithResult(2, msg);
    }

    @Override
    public void onPayCancel() {
        if (!isReady()) {
            return;
        }

        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPayError(int code, String msg) {
        if (!isReady()) {
            return;
        }

        // Three error codes get their own status; any other code falls through to status 2 with
        // the given message.
        if (code == 200018) {
            finishWithResult(6, null);
            return;
        }

        if (code == 200019) {
            finishWithResult(5, null);
            return;
        }

        if (code == 200017) {
            // For 200017 the fragment stays open behind the dialog and finishes with status 4 only
            // when the dialog is dismissed.
            new TipDialog.Builder(getActivity())
                    .setMessage(msg)
                    .setButtonListener(new DialogClickListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finishWithResult(4, null);
                        }
                    })
                    .create()
                    .show();
            return;
        }

        finishWithResult(2, msg);
    }

    @Override
    public void showError(int code, String msg) {
        if (!isReady()) {
            return;
        }
        // Errors reported by the order presenters use the same code mapping as onPayError.
        onPayError(code, msg);
    }

    public final void finishWithResult(int status, String msg) {
        // Null or empty messages are replaced, so pay_msg is never empty.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown msg";
        }
        Intent intent = new Intent();
        intent.putExtra("pay_result", status);
        intent.putExtra("pay_msg", msg);
        // The order number and pay type are read from PayLauncher when the fragment finishes, so
        // they show any update made in showOrder.
        intent.putExtra("pay_outorderid", PayLauncher.getOrderNo());
        intent.putExtra("pay_type", PayLauncher.getPayType());
        // The result is set before finish(), so the caller receives it when the fragment closes.
        setResult(intent);
        finish();
    }

    @Override
    public void openPayUrl(String title, int channel) {
        if (!isReady()) {
            return;
        }
        // Replaces this fragment with a QR payment page for the current order number, passing on
        // the page title and channel.
        replaceCurrent(PayQrFragment.newInstance(PayLauncher.getOrderNo(), title, channel), 8, true);
    }
}
