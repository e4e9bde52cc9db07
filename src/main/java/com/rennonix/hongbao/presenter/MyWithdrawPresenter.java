/*
 * Loads withdrawal records page by page, filtered by type, and keeps the rows gathered so far.
 * lastPage is the next page to request and list is the running result, both kept between calls. A
 * refresh resets to page 1 and clears the list when its reply arrives; otherwise rows are
 * appended. Results and paging flags reach the view on the main thread.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqMyWithdraw;
import com.rennonix.hongbao.bean.response.MyWithdrawItem;
import com.vellalio.sdk.bean.PageBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提现
 */
public class MyWithdrawPresenter extends BasePresenter {

    /**
     * Next page to ask for. A successful call moves it from 1 to 2, and so on.
     */
    private int lastPage = 1;
    private final List<MyWithdrawItem> list = new ArrayList<>();

    /**
     * 获取提现记录（分页）
     *
     * @param isRefresh refresh
     */
    public void getMyWithdraw(final boolean isRefresh, String type) {
        if (getView() != null) {
            getView().showLoading();
        }

        ReqMyWithdraw req = new ReqMyWithdraw();
        if (isRefresh) {
            lastPage = 1;
        }
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";
        req.type = type;

        ServiceApi.getInstance().getMyWithdraw(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyWithdrawItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyWithdrawItem>> dataResponse) {
                        int lastPageOld = dataResponse.data.lastPage;
                        // The server's last page is compared with the page just requested. If the
                        // server says 4 and page 4 was fetched, no more loading is allowed.
                        if (getView() != null) {
                            ((IViewContract.IRefreshView) getView()).enableNoMore(lastPageOld == lastPage); // 最后一页，禁止加载
                        }
                        lastPage += 1;

                        List<MyWithdrawItem> listTemp = dataResponse.data.data;
                        if (isRefresh) {
                            if (getView() != null) {
                                ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0); // 有没有数据
                            }

                            list.clear();
                        }
                        // The whole gathered list, not just this page, is passed to the view
                        // below.
                        list.addAll(listTemp);

                        if (getView() != null) {
                            getView().hideLoading();
                            ((IViewContract.IRefreshDataView) getView()).list(list);
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // On failure lastPage is unchanged, so the next call asks for the same
                        // page again.
                        if (getView() != null) {
                            getView().showToast(s);
                            getView().hideLoading();
                        }
                    }
                });
    }
}
