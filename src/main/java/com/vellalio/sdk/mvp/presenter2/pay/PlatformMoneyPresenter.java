/*
 * Loads and acts on a user's platform recharge data through ServiceApi2: a paged list of recharge
 * details, placing a recharge, listing recharge payment types and fetching platform currency data.
 * Each method shows loading, builds a request with the stored token and a channel id, runs the
 * call off the main thread and hides loading on both outcomes, toasting the message on failure.
 * Only the detail listing keeps state, in lastPage and list, which its callbacks update across
 * refresh and load-more calls. The other three hand results to an optional OnInterfaceCalledData
 * callback.
 */
package com.vellalio.sdk.mvp.presenter2.pay;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.pay.PayBean;
import com.vellalio.sdk.bean.pay.PayDetailsItem;
import com.vellalio.sdk.bean.pay.PayTypeBean;
import com.vellalio.sdk.bean.pay.PlatformBean;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqPlatformMoney;
import com.vellalio.sdk.service.net.req.ReqPlatformPayDetails;
import com.vellalio.sdk.service.net.req.ReqPlatformPayType;
import com.vellalio.sdk.service.net.req.ReqToken;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlatformMoneyPresenter extends BasePresenter {

    /**
     * Next page to request on load-more. It starts at 1, is reset to 1 by a successful refresh and
     * goes up by one after each successful page, so a failed request leaves it unchanged and the
     * same page is asked for again.
     */
    private int lastPage = 1;

    /**
     * Rows gathered across pages. A refresh clears it before adding and load-more appends, and the
     * same list instance is passed to the view each time.
     */
    private final List<PayDetailsItem> list = new ArrayList<>();


    /**
     * 平台充值明细
     */
    public void platformPayDetails(boolean isRefresh,String month,String type) {

        getView().showLoading();

        ReqPlatformPayDetails req = new ReqPlatformPayDetails();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh always sends page 1 whatever lastPage holds; load-more sends the stored
        // counter, e.g. 2 after one successful refresh.
        req.page = String.valueOf(isRefresh ? 1 : this.lastPage);
        req.pageSize = "10";
        req.month = month;
        req.type = type;
        // The HumeSDK channel wins when non-empty and falls back to DeviceManager.agentid; a
        // non-numeric channel makes Integer.parseInt throw NumberFormatException before any
        // request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }


        // The request runs on an RxJava io thread and results are observed on the Android main
        // thread, so the view calls in the callbacks happen on the UI thread.
        ServiceApi2.getInstance().platformPayDetails(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<PayDetailsItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<PayDetailsItem>> response) {
                        getView().hideLoading();
                        if(isRefresh){
                            // Reset before the comparison so a refresh compares the server's last
                            // page with 1, not with a counter left over from earlier load-more
                            // calls.
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        // The no-more check above uses the page just received, and only then is
                        // the counter advanced. With a server lastPage of 3: refresh gets page 1
                        // (no-more false, counter 2), then page 2 (false, 3), then page 3 (true,
                        // 4).
                        lastPage++;
                        List<PayDetailsItem> listTemp = response.data.data;
                        // Only a refresh reports an empty result and drops old rows; an empty
                        // load-more page adds nothing.
                        if(isRefresh){
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IPlatformPayView) getView()).platformPayList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure leaves lastPage and list untouched, and the view's list
                        // callback is not called.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });

    }


    /**
     * 充值
     */
    public void pay(String payType,String amount,String accountType,String username,OnInterfaceCalledData call) {

        getView().showLoading();

        ReqPlatformMoney req = new ReqPlatformMoney();
        // The username comes from the caller here rather than from UserManager.
        req.username = username;
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.payType = payType;
        req.amount = amount;
        req.accountType = accountType;

        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }

        ServiceApi2.getInstance().platformMoney(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayBean> response) {
                        getView().hideLoading();
                        // The callback is optional; success passes true with the PayBean payload,
                        // failure passes false with null.
                        if(call != null){
                            call.onCall(true,response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(call != null){
                            call.onCall(false,null);
                        }
                    }
                });

    }


    /**
     * 充值支付类型
     */
    public void payTypeList(OnInterfaceCalledData call) {

        getView().showLoading();

        ReqPlatformPayType req = new ReqPlatformPayType();
        // Uses the one-argument getUsername overload, unlike the other requests, which pass false.
        req.username = UserManager.getInstance().getUsername(getView().getContext());
        req.token = UserManager.getInstance().getToken(getView().getContext());

        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }

        ServiceApi2.getInstance().platformPayType(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<PayTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<PayTypeBean>> response) {
                        getView().hideLoading();
                        List<PayTypeBean> data = response.data;
                        if(call != null){
                            call.onCall(true,data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(call != null){
                            call.onCall(false,null);
                        }
                    }
                });

    }

    public void platformMoney(OnInterfaceCalledData call) {

        getView().showLoading();

        // Only the token and channel id are set on this request, with no username.
        ReqToken req = new ReqToken();
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().getPlatformCurrency(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PlatformBean>>(){
                    @Override
                    public void onSuccess(BaseResponse<PlatformBean> response) {
                        getView().hideLoading();
                        if(call != null){
                            call.onCall(true,response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(call != null){
                            call.onCall(false,null);
                        }
                    }
                });
    }


}
