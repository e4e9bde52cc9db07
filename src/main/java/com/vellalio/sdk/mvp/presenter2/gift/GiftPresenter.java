/*
 * Loads the gift list page by page for a view that implements the refresh and gift view contracts,
 * and claims a single gift by id. Both requests carry the user's name, token and a channel id.
 * They run on the RxJava io scheduler and report back on the Android main thread. gift keeps a
 * page cursor and an accumulated list across calls, and only a successful response moves the
 * cursor and grows the list.
 */
package com.vellalio.sdk.mvp.presenter2.gift;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.gift.GiftItem;
import com.vellalio.sdk.bean.gift.GiftReceiveBean;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqGift;
import com.vellalio.sdk.service.net.req.ReqGiftReceive;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GiftPresenter extends BasePresenter {

    /**
     * 最新一页 要加载的页
     */
    private int lastPage = 1;
    /**
     * Every page received since the last refresh, in arrival order. The view gets this same
     * instance after each load, and only a refresh empties it.
     */
    private final List<GiftItem> list = new ArrayList<>();


    public void gift(boolean isRefresh) {
        getView().showLoading();
        ReqGift reqGift = new ReqGift();
        reqGift.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqGift.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh always asks for page 1; the cursor goes back to 1 only once that page
        // arrives.
        reqGift.page = String.valueOf(isRefresh ? 1 : lastPage);
        reqGift.pageSize = "10";
        // When HumeSDK reports a channel, it must be a decimal integer or Integer.parseInt throws
        // before any request is sent. An empty or null channel falls back to
        // DeviceManager.agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqGift.channel_id = DeviceManager.agentid;
        } else {
            reqGift.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().gift(reqGift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<GiftItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<GiftItem>> response) {
                        getView().hideLoading();
                        //数据已全部加载完成
                        if (isRefresh) {
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        // The no-more check above compares the server's last page with the cursor
                        // before this increment. For example, with a server last page of 3,
                        // loading page 3 compares 3 == 3, turns on no-more and moves the cursor to
                        // 4. After a refresh the cursor is 1, so a one-page result ends paging at
                        // once; otherwise the next load asks for page 2.
                        lastPage++;
                        List<GiftItem> listTemp = response.data.data;
                        // The empty state and the clearing happen only on refresh, so an empty
                        // later page just appends nothing. Clearing waits for the new page, so the
                        // old items stay until it arrives.
                        if (isRefresh) {
                            //无数据
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IGiftView) getView()).giftList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure leaves the cursor and the list untouched, so the next load
                        // asks for the same page again.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Claims the gift with the given id. On success the callback gets true and the response's
     * code; on failure it gets false and null. A null callback is skipped.
     */
    public void giftReceive(String id, OnInterfaceCalledData call) {
        getView().showLoading();
        ReqGiftReceive reqGiftReceive = new ReqGiftReceive();
        reqGiftReceive.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqGiftReceive.token = UserManager.getInstance().getToken(getView().getContext());
        reqGiftReceive.id = id;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqGiftReceive.channel_id = DeviceManager.agentid;
        } else {
            reqGiftReceive.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().giftReceive(reqGiftReceive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<GiftReceiveBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GiftReceiveBean> response) {
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true, response.data.code);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }
}
