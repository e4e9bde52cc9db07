/*
 * Base class for the payment presenters. It holds the launching activity and the order request and
 * passes the view to BaseWorkerPresenter. Subclasses implement start() and run their flow through
 * background and UI messages; payParams may be null.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.api3.PayOrderRequest;

public abstract class PayPresenter<V> extends BaseWorkerPresenter<V> {
    public PayOrderRequest payParams;
    public Activity activity;

    public interface PayView {
        void showLoading();

        void hideLoading();

        void onPaySuccess();

        void onPayFailed(String message);

        void onPayStart();

        void onPayCancel();
    }

    public PayPresenter(final V view, final Activity activity, final PayOrderRequest payOrderRequest) {
        super(view);
        this.activity = activity;
        this.payParams = payOrderRequest;
    }

    public abstract void start();
}
