/*
 * Drives a message screen with three actions: a paged message list, marking all messages read, and
 * loading one message's details. Every request carries the user token and a channel id, either the
 * HumeSDK channel parsed as an int or DeviceManager.agentid. Each runs on the io scheduler and is
 * handled on the Android main thread. The page cursor and accumulated list are shared only by
 * calls to message. allRead and messageDetails touch neither, so their results reach the caller
 * only through a callback or the details view.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.my.MessageDetailsBean;
import com.vellalio.sdk.bean.my.MessageItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqAllRead;
import com.vellalio.sdk.service.net.req.ReqListBase;
import com.vellalio.sdk.service.net.req.ReqMessageDetails;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter {

    /**
     * 最新一页 要加载的页
     */
    private int lastPage = 1;
    /**
     * Messages from every page loaded since the last refresh. The view receives this same instance
     * after each load.
     */
    private final List<MessageItem> list = new ArrayList<>();

    /**
     * Loads ten messages per page: page 1 on refresh, otherwise the cursor's page. The view must
     * implement both the refresh and message view contracts, since onSuccess casts it to each.
     */
    public void message(boolean isRefresh) {
        getView().showLoading();
        ReqListBase reqListBase = new ReqListBase();
        reqListBase.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqListBase.token = UserManager.getInstance().getToken(getView().getContext());
        reqListBase.page = String.valueOf(isRefresh ? 1 : lastPage);
        reqListBase.pageSize = "10";
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqListBase.channel_id = DeviceManager.agentid;
        } else {
            reqListBase.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().message(reqListBase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MessageItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MessageItem>> response) {
                        getView().hideLoading();
                        //消息已全部加载完成
                        if (isRefresh) {
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        // The no-more check above used the cursor before this increment. For
                        // example, with a server last page of 1, a refresh compares 1 == 1, turns
                        // on no-more and leaves the cursor at 2.
                        lastPage++;
                        List<MessageItem> listTemp = response.data.data;
                        if (isRefresh) {
                            //无数据
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            // The list is emptied only once the first page is back, so a failed
                            // refresh keeps the old messages shown.
                            list.clear();
                        }
                        list.addAll(listTemp);

                        ((IViewContract.IMessageView) getView()).message(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure leaves the cursor and list as they were, so retrying a
                        // load-more requests the same page.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Marks all messages read, sending only the token and channel. The callback, if not null, gets
     * true or false. The cached message list is left unchanged either way.
     */
    public void allRead(OnInterfaceCalled call) {
        getView().showLoading();
        ReqAllRead reqAllRead = new ReqAllRead();
        reqAllRead.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqAllRead.channel_id = DeviceManager.agentid;
        } else {
            reqAllRead.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().allRead(reqAllRead)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }

    /**
     * Fetches one message by id and passes its details to a view that must implement the
     * message-details contract. On error a toast is shown and nothing reaches that view.
     */
    public void messageDetails(String id) {
        getView().showLoading();
        ReqMessageDetails reqMessageDetails = new ReqMessageDetails();
        reqMessageDetails.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqMessageDetails.token = UserManager.getInstance().getToken(getView().getContext());
        reqMessageDetails.id = id;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqMessageDetails.channel_id = DeviceManager.agentid;
        } else {
            reqMessageDetails.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().messageDetails(reqMessageDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<MessageDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageDetailsBean> response) {
                        ((IViewContract.IMessageDetailsView) getView()).messageDetails(response.data);
                        // Loading is hidden only after the view has received the details.
                        getView().hideLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }
}
