/*
 * Fetches an order number for a payment on a background thread, then acts on the reply on the main
 * thread. Depending on the reply, the order goes to ChSysDuPay_Papa, or its fields are copied into
 * the pay parameters, saved under "jerKo97" and passed to the IOnPay listener. onPreExecute shows
 * a progress dialog and onPostExecute hides it. The static kHid counts attempts across all task
 * instances and goes back to 1 after a successful order.
 */
package com.rendavia.hn.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.CHSysOrderBean;
import com.rendavia.hn.sdk.inter.IOnPay;
import com.rendavia.hn.sdk.plugin.ChSysDuPay_Papa;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;
import com.rendavia.hn.sdk.utils.ChSysDuToolsUtils;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSysPayOrderVerify;
import com.rendavia.hn.sdk.verify.ChSysVerify;
import com.rendavia.hn.sdk.view.BaseFunction;

/*
 * 获取订单号的异步任务
 */
public class PayOrderTask extends AsyncTask<CHPayParamsBean, String, CHSysOrderBean> {
    private String orderPID = "NO";
    /**
     * Set in doInBackground so that onPostExecute can pass the same parameters on to onGotOrder.
     */
    private CHPayParamsBean payParams;                    //支付必要参数
    private BaseFunction baseFunction;
    /**
     * Order flag value that, while the global ChSysVerify.flag is "0", leads to the hex key
     * comparison in doInBackground.
     */
    private final String FLAGYY = "r1";
    /**
     * Static, so every PayOrderTask shares the count and a new instance does not reset it; it is
     * logged as the attempt number.
     */
    private static int kHid = 1;
    private IOnPay onPays;

    public PayOrderTask() {
        baseFunction = new BaseFunction();
    }

    /*
     * 执行获取订单号
     */
    @Override
    protected CHSysOrderBean doInBackground(CHPayParamsBean... params) {
        CHSysOrderBean mCHSysOrderBean = null;
        try {
            payParams = params[0];
            // The first request always goes to getOrderNo, and its reply decides which request
            // follows.
            mCHSysOrderBean = CHSysPayOrderVerify.getOrder(params[0], "https://sdk.gamesvc.example/pay/getOrderNo.html", "pay/getOrderNo.html");
            // A null first reply is returned as is, so onPostExecute only logs a parameter error.
            if (mCHSysOrderBean == null) {
                return mCHSysOrderBean;
            }
            // IDStatus 1 sends the bind URL straight to ChSysDuPay_Papa with code 10002 and
            // returns null, so nothing is saved, the pay listener is not called and onPostExecute
            // logs the parameter error.
            if(mCHSysOrderBean.getIDStatus() == 1){

                String orderUrl = mCHSysOrderBean.getBindUrl();
                ChSysDuPay_Papa.getInstance().payByMSDKForMyself(orderUrl,10002);

                return null;
            }

            // Chooses the second request. With global flag "0", only an order flagged FLAGYY whose
            // hex-encoded getCheckY equals the fixed string goes to getOrderUrl, and every other
            // "0" case uses the one-argument getOrder. Any other global flag always goes to
            // getOrderUrl.
            if (TextUtils.equals(ChSysVerify.flag, "0")) {
                if (TextUtils.equals(mCHSysOrderBean.getFlag(), FLAGYY)) {
                    String keys = ChSysDuToolsUtils.encodeHex(
                            mCHSysOrderBean.getCheckY());
                    LogUtils.getInstance().e("--key---" + keys);
                    if (TextUtils.equals(keys, "307866663135")) {
                        // 获取订单号 //调用新的URL
                        mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams, "https://sdk.gamesvc.example/pay/getOrderUrl.html", "pay/getOrderUrl.html");
                    } else {
                        mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams);
                    }
                } else {
                    mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams);
                }
            } else {

                // 获取订单号
                mCHSysOrderBean = CHSysPayOrderVerify.getOrder(payParams, "https://sdk.gamesvc.example/pay/getOrderUrl.html", "pay/getOrderUrl.html");
            }
        } catch (Exception e) {
            // The exception is only logged, and the order last assigned is returned, which may be
            // the first reply or null.
            LogUtils.getInstance().e("-----" + e.getMessage());
        }
        return mCHSysOrderBean;
    }


    @Override
    protected void onPostExecute(CHSysOrderBean result) {
        // The dialog is hidden on every outcome, before the result is looked at.
        baseFunction.hideProgressDialog(HNMGSDK.getInstance().getActivity());
        if (result != null) {
            onGotOrder(payParams, result);
        } else {
            LogUtils.getInstance().setTestString(1, "参数错误");
            LogUtils.getInstance().setTestString(1, "----支付参数配置错误----");
        }
    }

    /*
     * 获取订单号执行
     */
    private void onGotOrder(final CHPayParamsBean params,
                            final CHSysOrderBean order) {
        LogUtils.getInstance().i("===========开始获取订单===========");
        LogUtils.getInstance().setTestString(1, "-----------开始获取订单----------------" + "第-" + kHid + "-次");
        // Incremented before the order is handled, so the first call logs attempt 1 and the next
        // logs attempt 2.
        kHid++;
        try {
            // All handling runs inside runOnMainThread; an exception thrown while posting is
            // caught and logged at the end.
            HNMGSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (order == null) {
                        String times = String.valueOf(System.currentTimeMillis());
                        new CHSysOrderBean(times, "", "0");
                        LogUtils.getInstance().setTestString(4, "获取订单号失败，随机生成测试订单号-------" + times);
                        LogUtils.getInstance().e("获取订单号失败，随机生成测试订单号-------" + times);
                        if (kHid < 3) {
                            PayOrderTask orderTasks = new PayOrderTask();
                            orderTasks.execute(params);
                        } else {
                            Toast.makeText(HNMGSDK.getInstance().getActivity(), "无法调用支付界面，请联系技术人员", Toast.LENGTH_SHORT).show();
                        }
                    } else if (order != null) {
                        // A non-null getOthers takes the URL path. The text is split on & and then
                        // on =, and the first ext pair becomes the order ID, so "a=1&ext=A9" sets
                        // the ID to A9; without an ext pair the ID is left unchanged.
                        if (order.getOthers() != null) {
                            try {
                                String[] sha = order.getOthers().split("&");
                                for (int i = 0; i < sha.length; i++) {
                                    // A bare "ext" with no '=' splits into one element, so reading
                                    // g[1] throws, the catch below logs it and saving is skipped.
                                    String[] g = sha[i].split("=");
                                    // 取ext参数作为订单号
                                    if (TextUtils.equals(g[0], "ext")) {
                                        String Ida = g[1];
                                        params.setOrderID(Ida);
                                        break;
                                    }
                                }
                                // Saved under "jerKo97" after the ext value is applied, so the
                                // stored copy carries that order ID.
                                CHSharedPreferencess.saveSharedPreferencesByObject(HNMGSDK.getInstance().getActivity(), "jerKo97", params);
                            } catch (Exception e) {
                                LogUtils.getInstance().e("warn -> error to state:" + e.getMessage());
                            }
                            // Sits outside the try, so it runs even when parsing or saving failed;
                            // code 10001 sets this path apart from the 10002 bind path.
                            ChSysDuPay_Papa.getInstance().payByMSDKForMyself(order.getOthers(), 10001);
                        } else {
                            // Without getOthers, the order number, extension and product id are
                            // copied into params before they are saved and paid.
                            params.setOrderID(order.getOrder());
                            params.setExtension(order.getExtension());
                            //设置商品号
                            params.setProductId(order.getProudctId());
                            try {
                                CHSharedPreferencess.saveSharedPreferencesByObject(HNMGSDK.getInstance().getActivity(), "jerKo97", params);
                            } catch (Exception e) {
                                LogUtils.getInstance().e("warn -> error to state:" + e.getMessage());
                            }
                            LogUtils.getInstance().setTestString(3,
                                    "获取订单号成功-------》" + order.getOrder() + "\n" + order.getExtension());
                            LogUtils.getInstance().i("===========获取订单号结束===========");
                            LogUtils.getInstance().setTestString(1, "获取订单号结束");
                            // Reset on success so that the next payment's attempt count starts
                            // again at 1.
                            kHid = 1;
                            //支付
                            onPays.onPay(params);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.getInstance().e("-----" + e.getMessage());
        }
    }

    // 显示获取订单号的进度框
    @Override
    protected void onPreExecute() {
        // Shown before doInBackground starts; onPostExecute hides it.
        baseFunction.showProgressDialog(HNMGSDK.getInstance().getActivity(), "正在获取订单号，请稍后...");
    }

    /**
     * Must be set before execute, because the success path calls onPays without a null check.
     */
    public void setOnPays(IOnPay onPays) {
        this.onPays = onPays;
    }
}
