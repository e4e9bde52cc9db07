/*
 * Holds the mutable state of one payment flow in a shared instance obtained through getInstance:
 * the presenter, request parameters, order number, UI references, result receiver, integer status,
 * type and mode, and cancel, paying and finished flags. Setters that return this allow chaining.
 * release drops the Activity, Context, dialog, result receiver and request parameters but keeps
 * the presenter, order number and flags, while releaseRequest drops only the request parameters
 * and presenter. Because the instance is shared, state left from one payment stays visible to the
 * next until overwritten or released.
 */
package com.ixtero.sdk.pay3;

import android.app.Activity;
import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.presenter.BasePresenter;
import com.ixtero.sdk.dialog.LoadingDialog;

public class PaySession {

    /**
     * Returns the object currently stored in PaySessionHolder.instance, created once when that
     * class loads.
     */
    public static PaySession getInstance() {
        return PaySessionHolder.getInstance();
    }

    public BasePresenter presenter;
    public RequestParams requestParams;
    public String orderNo;
    public Activity activity;
    public Context context;
    public LoadingDialog loadingDialog;
    public ReceivePayResult payResult;
    /**
     * status and mode start at 0 by Java default, the same value type gets from its explicit
     * initializer.
     */
    public int status;
    public int type = 0;
    public int mode;
    public boolean cancelable;
    public boolean paying;
    public boolean finished;

    /**
     * Every field set here already has that value by default, so a new session starts with all
     * references null and all flags false.
     */
    public PaySession() {
        cancelable = false;
        paying = false;
        finished = false;
        requestParams = null;
        loadingDialog = null;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaySession setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public ReceivePayResult getPayResult() {
        return payResult;
    }

    public PaySession setPayResult(ReceivePayResult payResult) {
        this.payResult = payResult;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public PaySession setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isPaying() {
        return paying;
    }

    public PaySession setPaying(boolean paying) {
        this.paying = paying;
        return this;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * presenter, orderNo, status, type, mode and the boolean flags survive this call and carry
     * into the next use unless reset.
     */
    public void release() {
        this.activity = null;
        this.context = null;
        this.loadingDialog = null;
        this.payResult = null;
        this.requestParams = null;
        System.gc();
    }

    /**
     * Unlike release, this clears presenter and leaves the Activity, Context, dialog and result
     * receiver in place.
     */
    public void releaseRequest() {
        this.requestParams = null;
        this.presenter = null;
        System.gc();
    }

    public void setVibrate(boolean vibrate) {

    }

    public PaySession setDescription(String description) {
        return this;
    }

    public void setSilent(boolean silent) {

    }

    public PaySession setSubject(String subject) {
        return this;
    }

    public void setAnimated(boolean animated) {

    }

    public void setLandscape(boolean landscape) {

    }

    public void setShowToast(boolean showToast) {

    }

    public void setTestEnv(boolean isTest) {

    }

    public PaySession setRetry(boolean retry) {
        return this;
    }

    public void setWatermark(boolean watermark) {

    }
}
