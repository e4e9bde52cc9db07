/*
 * Loads the invited-user list ten rows per page and gathers the rows across calls. lastPage is the
 * page to request next and list is the running result. A refresh resets the page to 1 and, once
 * the reply arrives, clears the list before adding. On the main thread the view receives a no-more
 * flag, an empty-result flag on refresh, and the whole list each time.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqInviteList;
import com.rennonix.hongbao.bean.response.InviteItem;
import com.vellalio.sdk.bean.PageBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请用户明细
 */
public class InviteUserDetailPresenter extends BasePresenter {
    /**
     * Starts at 1 and each success adds one, so after two successful calls the next request asks
     * for page 3.
     */
    private int lastPage = 1;
    private final List<InviteItem> list = new ArrayList<>();

    /**
     * 获取邀请用户列表（分页）
     *
     * @param isRefresh refresh
     */
    public void inviteUserDetail(final boolean isRefresh) {
        if (getView() != null) {
            getView().showLoading();
        }

        ReqInviteList req = new ReqInviteList();
        if (isRefresh) {
            lastPage = 1;
        }
        // Page and size are sent as strings, and the size is fixed at 10.
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";

        ServiceApi.getInstance().getInviteList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<InviteItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<InviteItem>> dataResponse) {
                        // When the server's last page equals the page just fetched, for example
                        // both 2, the view disables further loading.
                        int lastPageOld = dataResponse.data.lastPage;
                        if (getView() != null) {
                            ((IViewContract.IRefreshView) getView()).enableNoMore(lastPageOld == lastPage); // 最后一页，禁止加载
                        }
                        lastPage += 1;

                        List<InviteItem> listTemp = dataResponse.data.data;
                        if (isRefresh) {
                            if (getView() != null) {
                                ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0); // 有没有数据
                            }

                            // The list is cleared only on refresh, which lets load-more calls
                            // append to earlier pages.
                            list.clear();
                        }
                        list.addAll(listTemp);

                        if (getView() != null) {
                            getView().hideLoading();
                            ((IViewContract.IRefreshDataView) getView()).list(list);
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        if (getView() != null) {
                            getView().showToast(s);
                            getView().hideLoading();
                        }
                    }
                });
    }
}
