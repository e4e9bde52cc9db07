/*
 * Lists the vouchers on offer page by page and claims one by id through ServiceApi2. Both methods
 * show loading, send the stored username, token and a channel id, run the call off the main
 * thread, and hide loading on both outcomes, toasting the message on failure. The listing keeps
 * lastPage and list between refresh and load-more calls and passes the whole list to the view.
 * Claiming reports only success or failure to an optional callback.
 */
package com.vellalio.sdk.mvp.presenter2.voucher;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.voucher.VoucherItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqListBase;
import com.vellalio.sdk.service.net.req.ReqVoucherReceive;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VoucherPresenter extends BasePresenter {

    /**
     * Next page for load-more. It is reset to 1 by a successful refresh and raised after each
     * successful page, so after a failure the same page is requested again.
     */
    private int lastPage = 1;

    private final List<VoucherItem> list = new ArrayList<>();


    /**
     * 优惠券列表
     */
    public void voucher(boolean isRefresh) {

        getView().showLoading();

        // Only identity, paging and channel fields are set; no filter is sent.
        ReqListBase req = new ReqListBase();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh asks for page 1; load-more asks for the stored counter.
        req.page = String.valueOf(isRefresh ? 1 : this.lastPage);
        req.pageSize = "10";

        // A non-empty HumeSDK channel is parsed as an int and must be numeric; an empty one uses
        // DeviceManager.agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().voucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<VoucherItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<VoucherItem>> response) {
                        getView().hideLoading();
                        if(isRefresh){
                            // The reset comes first so the no-more check compares the server's
                            // lastPage with the page just fetched. With a server lastPage of 1, a
                            // refresh flags no-more true at once and the counter becomes 2.
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        lastPage++;
                        List<VoucherItem> listTemp = response.data.data;
                        // Only a refresh reports an empty result and drops earlier items.
                        if(isRefresh){
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IVoucherView) getView()).voucherList(list);
                    }

                    // Failure leaves lastPage and list unchanged and does not call voucherList.
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });

    }

    /**
     * 优惠券领取
     */
    public void voucherReceive(String id,OnInterfaceCalled call) {

        getView().showLoading();

        ReqVoucherReceive req = new ReqVoucherReceive();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // The id is sent as given. On success the callback receives only true and the body is
        // ignored; on failure it receives false after the toast.
        req.id = id;

        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().voucherReceive(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().hideLoading();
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
