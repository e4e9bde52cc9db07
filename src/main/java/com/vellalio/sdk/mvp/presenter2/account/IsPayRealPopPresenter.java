/*
 * Checks whether the logged-in user has passed real-name verification. If not, it asks the server
 * whether a payment should open the certification screen. Unlike the other presenters, it draws
 * its own non-cancelable progress dialog from a Context instead of using the view's indicator.
 * isRealName shows the dialog and sends the token and channel id. On an unverified reply it chains
 * into isPayRealPop with the same request object and leaves the dialog up until that second call
 * finishes.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.PayPopupBean;
import com.vellalio.sdk.entity.RealNameEntity;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqIsVerified;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IsPayRealPopPresenter extends BasePresenter {

    /**
     * Created lazily on the first showLoading call and then reused, so it stays bound to the
     * Context of that first call. mTipView is the text view inside it.
     */
    private Dialog mProgress;
    private TextView mTipView;

    public void hideLoading() {
        dismissProgress();
    }


    /**
     * callback is invoked without a null check, so it must be non-null. It receives true only for
     * a verified user.
     */
    public void isRealName(Context context, OnInterfaceCalled callback) {
        showLoading(context);
        ReqIsVerified req = new ReqIsVerified();
        req.token = UserManager.getInstance().getToken(context);
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        ServiceApi2.getInstance().isVerified(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> data) {
                        RealNameEntity realNameEntity = data.data;
                        // Any isVerified value other than 1 counts as unverified, for example 0 or
                        // 2.
                        if (realNameEntity.isVerified != 1) {
                            isPayRealPop(context, req,callback);
                        } else {
                            hideLoading();
                            callback.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoading();
                        callback.onCall(false);
                    }
                });

    }

    private void isPayRealPop(Context context, ReqIsVerified req, OnInterfaceCalled callback) {
        ServiceApi2.getInstance().isPayRealPop(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayPopupBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayPopupBean> data) {
                        hideLoading();
                        PayPopupBean payPopupBean = data.data;
                        // Only a value above 1 opens CertificationFragment: 2 opens it, while 0 or
                        // 1 reports false. When the fragment opens, the callback is not called.
                        // The view's context must be an Activity for the cast to succeed.
                        if (payPopupBean.isPayPopup > 1) {
                            ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.CertificationFragment");
                        } else {
                            callback.onCall(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoading();
                        // On failure the dialog is hidden first and the toast is shown only while
                        // a view is attached. The callback is not called.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });

    }

    /**
     * If the dialog is already built, this only resets the tip text and shows the dialog again.
     */
    public void showLoading(Context context) {
        if (mProgress == null) {
            createDialog(context);
        }
        showProgress("加载中。。");
    }

    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "vellalio_base_style_customDialog"));
        View progressDialog = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = (TextView) progressDialog.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(progressDialog);
    }

    private void showProgress(String msg) {
        mTipView.setText(msg);
        mProgress.show();
    }

    private void dismissProgress() {
        // The isShowing check means hideLoading has no effect after the dialog is gone or before
        // it was ever built.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }
}
