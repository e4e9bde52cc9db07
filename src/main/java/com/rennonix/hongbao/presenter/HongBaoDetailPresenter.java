/*
 * Loads the red-packet detail list page by page, filtered by type, and keeps the rows gathered so
 * far. lastPage holds the next page to request and list holds every row loaded since the last
 * refresh. Both persist across calls, so a refresh must come first and later calls append the
 * following page. On the main thread the view is told whether more pages exist and whether a
 * refresh found nothing, and it gets the full list.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqMyHongBaoList;
import com.rennonix.hongbao.bean.response.MyHongBaoItem;
import com.vellalio.sdk.bean.PageBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包明细
 */
public class HongBaoDetailPresenter extends BasePresenter {
    /**
     * Next page number to request, not the server's last page. It starts at 1 and goes up by one
     * per successful response.
     */
    private int lastPage = 1;
    private final List<MyHongBaoItem> list = new ArrayList<>();

    /**
     * 获取红包明细（分页）
     *
     * @param isRefresh refresh
     */
    public void hongBaoDetail(final boolean isRefresh, String type) {
        if (getView() != null) {
            getView().showLoading();
        }

        ReqMyHongBaoList req = new ReqMyHongBaoList();
        // A refresh restarts at page 1 here, but the old rows stay until the response arrives and
        // clears them.
        if (isRefresh) {
            lastPage = 1;
        }
        req.type = type;
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";

        ServiceApi.getInstance().getHongBaoList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyHongBaoItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyHongBaoItem>> dataResponse) {
                        int lastPageOld = dataResponse.data.lastPage;
                        // Compares the server's last page with the page just requested. If the
                        // server reports 3, requesting page 1 gives false; requesting page 3 gives
                        // true and disables loading more.
                        if (getView() != null) {
                            ((IViewContract.IRefreshView) getView()).enableNoMore(lastPageOld == lastPage); // 最后一页，禁止加载
                        }
                        lastPage += 1;

                        List<MyHongBaoItem> listTemp = dataResponse.data.data;
                        if (isRefresh) {
                            if (getView() != null) {
                                ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0); // 有没有数据
                            }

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
