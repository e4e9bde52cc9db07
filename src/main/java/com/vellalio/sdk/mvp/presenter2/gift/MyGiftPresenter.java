/*
 * Loads the user's own gifts, filtered by a type string, ten per page, for a view that implements
 * the refresh and my-gift view contracts. The request asks for page 1 on refresh and otherwise for
 * the cursor's page. Only a successful response advances the cursor, clears the list on refresh
 * and appends the new page.
 */
package com.vellalio.sdk.mvp.presenter2.gift;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.gift.MyGiftItem;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqMyGift;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyGiftPresenter extends BasePresenter {

    /**
     * 最新一页 要加载的页
     */
    private int lastPage = 1;
    private final List<MyGiftItem> list = new ArrayList<>();


    public void myGift(boolean isRefresh, String type) {
        getView().showLoading();
        ReqMyGift reqMyGift = new ReqMyGift();
        reqMyGift.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqMyGift.token = UserManager.getInstance().getToken(getView().getContext());
        reqMyGift.page = String.valueOf(isRefresh ? 1 : lastPage);
        reqMyGift.pageSize = "10";
        // The type is not stored; only the cursor carries over between calls. A load-more after a
        // type change therefore continues from the page count of the previous type.
        reqMyGift.type = type;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqMyGift.channel_id = DeviceManager.agentid;
        } else {
            reqMyGift.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().myGift(reqMyGift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyGiftItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyGiftItem>> response) {
                        getView().hideLoading();
                        //数据已全部加载完成
                        if (isRefresh) {
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(response.data.lastPage == lastPage);
                        // The check above runs before this increment. For example, with a server
                        // last page of 2, a refresh compares 2 == 1 and moves the cursor to 2. The
                        // next load-more then compares 2 == 2 and turns on no-more.
                        lastPage++;
                        List<MyGiftItem> listTemp = response.data.data;
                        if (isRefresh) {
                            //无数据
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            // The list is cleared only after the first page is back, so a failed
                            // refresh leaves the previous items in place.
                            list.clear();
                        }
                        list.addAll(listTemp);

                        ((IViewContract.IMyGiftView) getView()).myGiftList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        // The cursor is not touched here, so a retry requests the same page.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }
}
