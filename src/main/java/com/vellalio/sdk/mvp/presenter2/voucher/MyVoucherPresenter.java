/*
 * Lists the user's own vouchers page by page, filtered by a type, and redeems a voucher code
 * through ServiceApi2. Both methods show loading, send the stored username, token and a channel
 * id, run the call off the main thread, and hide loading on both outcomes, toasting the message on
 * failure. The listing keeps lastPage and list across refresh and load-more calls and pushes the
 * whole list to the view each time. Redemption reports only success or failure to an optional
 * callback.
 */
package com.vellalio.sdk.mvp.presenter2.voucher;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.voucher.MyVoucherItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqMyVoucher;
import com.vellalio.sdk.service.net.req.ReqVoucherConvert;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherPresenter extends BasePresenter {

    /**
     * Next page for load-more. It is reset to 1 by a successful refresh and advanced after each
     * successful page; a failure leaves it unchanged.
     */
    private int lastPage = 1;

    private final List<MyVoucherItem> list = new ArrayList<>();


    /**
     * 我的代金券
     */
    public void myVoucher(boolean isRefresh, String type) {

        getView().showLoading();

        ReqMyVoucher req = new ReqMyVoucher();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh sends page 1; load-more sends the counter, so a failed page is asked for again
        // next time.
        req.page = String.valueOf(isRefresh ? 1 : this.lastPage);
        req.pageSize = "10";
        // The type argument is sent as typeId.
        req.typeId = type;

        // A non-empty HumeSDK channel must be numeric for parseInt; an empty one falls back to
        // DeviceManager.agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().myVoucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyVoucherItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyVoucherItem>> response) {
                        getView().hideLoading();
                        if(isRefresh){
                            // The counter is reset before the no-more check, so the check compares
                            // the server's lastPage with the page just fetched. With a server
                            // lastPage of 2: refresh flags false and the counter becomes 2, the
                            // next load-more flags true and it becomes 3.
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        lastPage++;
                        List<MyVoucherItem> listTemp = response.data.data;
                        // Only a refresh reports emptiness and clears old items; load-more only
                        // appends.
                        if(isRefresh){
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IMyVoucherView) getView()).myVoucherList(list);
                    }

                    // On failure the paging state and the list stay as they were.
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });

    }


    /**
     * 优惠券兑换
     */
    public void voucherConvert(String code,OnInterfaceCalled call) {

        getView().showLoading();

        ReqVoucherConvert req = new ReqVoucherConvert();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.code = code;

        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().voucherConvert(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().hideLoading();
                        // The callback gets only a success flag; the response body is not read.
                        if(call != null){
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(call != null){
                            call.onCall(false);
                        }
                    }
                });

    }

}
