/*
 * Sends the withdrawal screen's two server calls: one fetches the list of WithdrawGearBean entries
 * for a type, and one submits a withdrawal of a given amount. Each method fills a request bean and
 * shows the view's loading indicator. It then runs the call on an IO thread and delivers the
 * result on the Android main thread through a DefaultObserver, which sends server-level failures
 * and exceptions to onFail. Every callback checks getView() for null, because the view may have
 * been detached while the request was in flight.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqWithdraw;
import com.rennonix.hongbao.bean.request.ReqWithdrawGear;
import com.rennonix.hongbao.bean.response.WithdrawBean;
import com.rennonix.hongbao.bean.response.WithdrawGearBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WithdrawPresenter extends BasePresenter {

    /**
     * Requests the WithdrawGearBean list for the given type; the attached view must implement
     * IViewContract.IDataView, or the cast in onSuccess fails.
     */
    public void getWithdrawGear(String type) {
        ReqWithdrawGear reqWithdrawGear = new ReqWithdrawGear();
        reqWithdrawGear.type = type;
        if (getView() != null) {
            getView().showLoading();
        }
        ServiceApi.getInstance()
                .getWithdrawGear(reqWithdrawGear)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new DefaultObserver<BaseResponse<ArrayList<WithdrawGearBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<WithdrawGearBean>> baseResponse) {
                        // onSuccess runs only when DefaultObserver has seen response code 1, so
                        // baseResponse.data is the parsed list handed straight to the view.
                        if (getView() != null) {
                            getView().hideLoading();
                            ((IViewContract.IDataView) getView()).data(baseResponse.data);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure here only hides the loading indicator; unlike getWithdraw, no
                        // message is shown to the user.
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Submits a withdrawal of amount for type; here the attached view must implement
     * IViewContract.IWithdrawView for the cast in onSuccess.
     */
    public void getWithdraw(String type, String amount) {
        ReqWithdraw reqWithdraw = new ReqWithdraw();
        reqWithdraw.type = type;
        reqWithdraw.amount = amount;
        if (getView() != null) {
            getView().showLoading();
        }
        ServiceApi.getInstance()
                .getWithdraw(reqWithdraw)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new DefaultObserver<BaseResponse<WithdrawBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<WithdrawBean> baseResponse) {
                        if (getView() != null) {
                            getView().hideLoading();
                            ((IViewContract.IWithdrawView) getView()).data(baseResponse.data);
                            // Tells the user the withdrawal application succeeded and is awaiting
                            // review.
                            getView().showToast("申请提现成功,等待审核");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // message is either the server's msg field or the fixed text chosen by
                            // DefaultObserver.onException.
                            getView().showToast(message);
                        }
                    }
                });
    }
}
