/*
 * Shows a paged coupon list for the logged-in user, with pull-to-load-more and a receive action on
 * each item. The constructor shows the loading dialog and requests page 1. getData posts list or
 * empty-state changes to the main-looper handler created in initView. Load-more raises page before
 * fetching, and a failed fetch lowers it again. A receive result is stored in receiveBean and
 * signalled with message 0. The handler then toasts the server message, resets to page 1, clears
 * the adapter and reloads. Because the adapter appends whenever it already holds data, the page
 * counter and the adapter contents have to move together.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvodex.ApiConfig;
import com.pelvodex.CouponsAdapter;
import com.pelvodex.LoadingDialog;
import com.pelvodex.ResourceUtil;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.bean.CouponsBean;
import com.pelvodex.paymentuserinfo.bean.ReceiveBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：优惠券列表
 */

public class CouponsLayout extends FrameLayout implements MyListView.ListViewListener, CouponsAdapter.OnReceiveListener {
    private MyListView listView;
    private Context context;
    private LoadingDialog progressDialog;
    private CouponsAdapter adapter;
    /**
     * Main-looper handler created in initView. Every request callback posts through it, so
     * initView must run before any request is made.
     */
    private Handler handler = null;
    private ImageView emptyView;
    /**
     * The 1-based page number sent as "page". onLoadMore raises it, a failed fetch lowers it, and
     * a completed receive resets it to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Written in the receive callback and read in handleMessage. Message 0 carries no data, so the
     * handler reads whatever the latest parsed receive response left here.
     */
    private ReceiveBean receiveBean;

    public CouponsLayout(Context context) {
        super(context);
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false); // 不可取消
        initView(context);
        Handler mhandler = new Handler();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        //先加载数据
        showProgress();
        // The first page is requested at once. Since the adapter holds no list yet, showCoupons
        // will call setData rather than addData.
        getData(); //调用刷新的方法
    }

    private void initView(Context context) {
        // Created before the layout and list are set up, because every request callback depends on
        // it.
        handler = new ReceiveResultHandler(context);
        // With this view passed as the root, the layout's children attach to this FrameLayout, and
        // the returned view is this layout itself.
        FrameLayout frameLayout = (FrameLayout) View.inflate(context, ResourceUtil.getLayoutId("layout_giftbag"), this);
        listView = (MyListView) frameLayout.findViewById(ResourceUtil.getViewId("lv_game_gift"));
        listView.setListViewListener(this);
        // Enabling load-more is what makes the list call onLoadMore when pulled up.
        listView.setPullLoadEnable(true);
        adapter = new CouponsAdapter(getContext());
        // Item receive taps arrive in onReceive below.
        adapter.setOnReceiveListener(this);
        listView.setAdapter(adapter);
        emptyView = (ImageView) frameLayout.findViewById(ResourceUtil.getViewId("nodataIv"));
    }


    /**
     * 点击领取
     *
     * @param couponId
     */
    @Override
    public void onReceive(String couponId) {
        // The list refresh does not happen here. It happens later in ReceiveResultHandler, once
        // the receive response has been parsed.
        showProgress();
        requestReceive(couponId);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is increased before the request; a failed request steps it back, so the next
        // pull asks for the same page again.
        page++;
        getData();
    }

    /**
     * 显示数据
     */
    private void showCoupons(List<CouponsBean.DataBean> dataBean) {
        // If the adapter has no list yet, the batch becomes its list; otherwise it is appended.
        // For example, page 2's 20 items follow page 1's 20.
        if (adapter.getData() == null) {
            adapter.setData(dataBean);
        } else {
            adapter.addData(dataBean);
        }
        if (listView != null) {
            // Ends the load-more footer state once the batch is on screen.
            listView.stopLoadMore();
        }
    }


    /**
     * 隐藏loading
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示loading
     */
    public void showProgress() {
        // The isShowing check runs now, but show is posted to the calling thread's looper, so the
        // dialog appears on a later pass of that thread's queue.
        if (progressDialog != null && !progressDialog.isShowing()) {
            new Handler().post(new Runnable() {
                public void run() {
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Reads the logged-in user from a shared static. getUid is called on it, so a user must be
        // logged in before this runs.
        UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
        //设备信息
        String mobileInfo = PaymentDevice.getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, null);
        // Keys and values are parallel arrays, so paramsValue[i] is the value for paramsKey[i].
        // Numbers become strings through empty-string concatenation; for example, page 3 is sent
        // as "3".
        String[] paramsKey = {"mobileinfo", "appkey", "uid", "page", "pagesize"};
        String[] paramsValue = {mobileInfo, "" + PaymentConstants.MMY_APPKEY, "" + userBean.getUid(), "" + page, "" + pageSize};
        RequestFactory
                .createRequestFactory()
                .request(getContext(), ApiConfig.BASE_URL + "/payment/coupons/lists", paramsKey, paramsValue, new ResponseCallBack() {
                    @Override
                    public void onFail(Object msg) {
                        dismissProgress();
                        // Undoes the increment made by onLoadMore. For example, a failed load from
                        // page 2 to 3 returns page to 2. Page 1 stays at 1, so a failed first load
                        // never reaches 0.
                        if (page > 1) {
                            page--;
                        }
                        if (listView != null) {
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        final String result = (String) msg;
                        dismissProgress();
                        // An empty body skips all parsing and all view changes.
                        if (!TextUtils.isEmpty(result)) {
                            //解析JSON
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt throws JSONException when xsta is missing or not numeric,
                                // which lands in the catch below. Only the value 1 is treated as
                                // success.
                                int xsta = jsonObject.getInt("xsta");
                                if (xsta == 1) {//成功
                                    // The same body is parsed a second time into the typed bean.
                                    // All view changes are posted to the handler, which runs them
                                    // on the main looper.
                                    final CouponsBean coupons = new Gson().fromJson(result, CouponsBean.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A non-empty page goes to showCoupons. An empty page
                                            // means one of two things: the end of the list if
                                            // earlier pages are loaded (a toast is shown and the
                                            // list stays visible), or an empty state if nothing
                                            // has loaded yet.
                                            if (coupons != null && coupons.getData() != null && coupons.getData().size() > 0) {
                                                listView.setVisibility(View.VISIBLE);
                                                emptyView.setVisibility(View.GONE);
                                                showCoupons(coupons.getData());
                                            } else {
                                                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                                                    listView.setVisibility(View.VISIBLE);
                                                    emptyView.setVisibility(View.GONE);
                                                    if (listView != null) {
                                                        listView.stopLoadMore();
                                                    }
                                                    PaymentToast.ToastShort(getContext(), "没有更多数据啦~");
                                                } else {
                                                    listView.setVisibility(View.GONE);
                                                    emptyView.setVisibility(View.VISIBLE);
                                                    if (listView != null) {
                                                        listView.stopLoadMore();
                                                    }                                                 }
                                            }
                                        }
                                    });
                                } else {
                                    //没有数据
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A non-success status keeps already-loaded pages on
                                            // screen. The empty image is shown only when the
                                            // adapter holds nothing.
                                            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                                                listView.setVisibility(View.VISIBLE);
                                                emptyView.setVisibility(View.GONE);
                                            } else {
                                                listView.setVisibility(View.GONE);
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                            if (listView != null) {
                                                listView.stopLoadMore();
                                            }                                         }
                                    });
                                }
                            } catch (JSONException e) {
                                // A parse failure only stops the footer, leaving the list and the
                                // page counter as they were.
                                e.printStackTrace();
                                if (listView != null) {
                                    listView.stopLoadMore();
                                }                             }
                        }
                    }
                });
    }

    /**
     * 领取
     */
    public void requestReceive(String couponId) {
        UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
        //设备信息
        String mobileInfo = PaymentDevice.getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE,
                PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, null);
        // campaign_id carries the coupon id passed in by the adapter.
        String[] paramsKey = {"mobileinfo", "appkey", "uid", "campaign_id"};
        String[] paramsValue = {mobileInfo, "" + PaymentConstants.MMY_APPKEY, "" + userBean.getUid(), couponId};
        RequestFactory
                .createRequestFactory()
                .request(getContext(), ApiConfig.BASE_URL + "/payment/coupons/receive", paramsKey, paramsValue, new ResponseCallBack() {
                    @Override
                    public void onFail(Object msg) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        final String result = (String) msg;
                        dismissProgress();
                        if (!TextUtils.isEmpty(result)) {
                            //解析JSON
                            try {
                                // The bean is stored in the field, and only message 0 is sent. A
                                // JsonSyntaxException skips the message, so no toast and no
                                // refresh follow.
                                receiveBean = new Gson().fromJson(result, ReceiveBean.class);
                                handler.sendEmptyMessage(0);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Bound to the context's main looper, so handleMessage and every runnable posted by getData
     * run on the UI thread, whatever thread the callbacks use.
     */
    class ReceiveResultHandler extends Handler {
        public ReceiveResultHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Only what 0 is handled, and requestReceive is the only sender.
            if (message.what == 0) {
                if (receiveBean != null && !TextUtils.isEmpty(receiveBean.getMsg())) {
                    PaymentToast.ToastShort(getContext(), "" + receiveBean.getMsg());
                }

                //领取后刷新列表
                page = 1;
                // 清空已有数据
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    // Clearing before the reload means the fresh page 1 replaces the old pages
                    // instead of being appended after them.
                    adapter.clear();
                }
                // Reloads without calling showProgress. The receive callback has already dismissed
                // the loading dialog before sending this message.
                getData();
            }
            super.handleMessage(message);
        }
    }
}
