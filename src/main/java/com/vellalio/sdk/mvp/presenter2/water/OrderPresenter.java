/*
 * Builds paged order-list, order-detail and cancel-order requests for the signed-in user and hands
 * the results back to the attached view on the main thread. Each method fills a request with the
 * username, token and a channel id. It runs the ServiceApi2 call on an io thread and observes it
 * on the Android main thread, showing a loading state first and hiding it on both outcomes. The
 * order list and the next page number live in fields, so refresh and load-more calls share that
 * state. The view is cast to the list, detail or refresh contract that each callback needs.
 */
package com.vellalio.sdk.mvp.presenter2.water;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.water.OrderInfoBean;
import com.vellalio.sdk.bean.water.OrderItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqOrder;
import com.vellalio.sdk.service.net.req.ReqOrderInfo;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter {

    /**
     * Next page to request on load-more. It starts at 1 and is advanced after each successful list
     * response, so it stays one past the page last loaded.
     */
    private int lastPage = 1;
    /**
     * All rows loaded since the last refresh. The same list instance is handed to the view each
     * time, so the view sees appended rows.
     */
    private final List<OrderItem> list = new ArrayList<>();

    public void order(final boolean isRefresh, final String month, final String type) {
        getView().showLoading();
        ReqOrder order = new ReqOrder();
        order.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        order.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh always asks for page 1; otherwise the stored next page is sent. Page size is
        // fixed at 10 rows.
        order.page = String.valueOf(isRefresh ? 1 : lastPage);
        order.pageSize = "10";
        order.type = type;
        order.month = month;
        // The channel id comes from HumeSDK when it reports a non-empty channel, else from
        // DeviceManager.agentid. A channel string that is not a plain integer makes parseInt throw
        // before any request is sent.
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            order.channel_id = DeviceManager.agentid;
        }else{
            order.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().order(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<OrderItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<OrderItem>> response) {
                        getView().hideLoading();
                        // lastPageOld is the server's last page number, not the previous local
                        // value. Comparing it with the page just loaded decides whether more pages
                        // exist.
                        int lastPageOld = response.data.lastPage;
                        // Reset on refresh so the comparison and increment below use page 1, the
                        // page actually requested.
                        if (isRefresh) {
                            lastPage = 1;
                        }
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPageOld == lastPage);
                        // Trace with a server last page of 3: a refresh loads page 1 (3≠1, so more
                        // pages) and lastPage becomes 2. Load-more loads page 2 and lastPage
                        // becomes 3. The next load-more loads page 3; 3==3 reports no more, and
                        // lastPage becomes 4.
                        lastPage++;
                        List<OrderItem> listTemp = response.data.data;
                        // Only a refresh reports the empty state and clears old rows. Load-more
                        // appends, so an empty later page leaves the list unchanged.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IOrderView) getView()).orderList(list);
                    }

                    // On failure the page counter and the list are left untouched, so a retried
                    // load-more asks for the same page.
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Fetches one order's details by type and id and passes the response data to the view, which
     * must implement IWaterDetailsView. Loading is hidden only after the view has received the
     * data.
     */
    public void orderInfo(final String type, final String orderId) {
        getView().showLoading();
        ReqOrderInfo info = new ReqOrderInfo();
        info.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        info.token = UserManager.getInstance().getToken(getView().getContext());
        info.type = type;
        info.orderId = orderId;
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            info.channel_id = DeviceManager.agentid;
        }else{
            info.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().orderInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderInfoBean> response) {
                        ((IViewContract.IWaterDetailsView) getView()).waterDetails(response.data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    //取消订单
    public void cancelOrder(final String type, final String orderId, final OnInterfaceCalled call){
        // Reports the outcome through call, with true on success and false on failure. call may be
        // null, in which case only the loading state and any toast change.
        getView().showLoading();
        ReqOrderInfo info = new ReqOrderInfo();
        info.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        info.token = UserManager.getInstance().getToken(getView().getContext());
        info.type = type;
        info.orderId = orderId;
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            info.channel_id = DeviceManager.agentid;
        }else{
            info.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        // onSuccess does not read the response body; reaching it alone is reported as true.
        ServiceApi2.getInstance().cancelOrder(info)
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
