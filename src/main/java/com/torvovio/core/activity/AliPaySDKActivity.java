/*
 * Runs an in-app ALI payment and reports its result. onCreate reads the request passed under
 * "payParams" and starts an OrderPayTask on a new thread, with payData as the order string. At the
 * same time it starts a QUERY_RESULT task for orderNo, whose result handleQueryResult ignores. The
 * handler expects a message with what 1 carrying a result map, keeps resultStatus, result and
 * memo, and takes sub_msg from the JSON in result as the failure text. It then sends one
 * notification chosen by resultStatus and closes through finishAll.
 */
package com.torvovio.core.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.model2.TaskResult;
import com.ixtero.sdk.pay.OrderPayTask;
import com.ixtero.sdk.payresult.PayResultDispatcher;
import com.ixtero.sdk.status.RequestType;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.util.StringUtil;
import com.ixtero.sdk.widget.LoadingStyle;
import com.torvovio.api.dto.ReqParams;
import com.torvovio.api.dto.RespParams;
import com.torvovio.api.enums.ErrorCode;
import com.torvovio.api.enums.PayStatus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPaySDKActivity extends BaseActivity {

    // 支付宝SDK支付状态码
    public String resultStatus;
    // 支付宝SDK支付结果
    public String result;
    // 支付宝SDK支付备注
    public String memo;
    public String subMsg;

    public static LoadingDialog loadingDialog;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so messages are handled on the main Looper and may touch the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast is unchecked: obj must be a String-to-String map. Keys other than
                    // the three below are ignored, and a missing key leaves the field at its
                    // earlier value.
                    Map<String, String> resp = (Map<String, String>) msg.obj;
                    for (String key : resp.keySet()) {

                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = resp.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            result = resp.get(key);
                        } else if (TextUtils.equals(key, "memo")) {
                            memo = resp.get(key);
                        }
                    }

                    Logger.debug("\u652f\u4ed8\u5b9dSDK\u652f\u4ed8\u72b6\u6001\u7801\uff1a%s", resultStatus);
                    Logger.debug("\u652f\u4ed8\u5b9dSDK\u652f\u4ed8\u7ed3\u679c\u4fe1\u606f\uff1a%s", result);
                    Logger.debug("\u652f\u4ed8\u5b9dSDK\u652f\u4ed8\u5907\u6ce8\uff1a%s", memo);

                    try {
                        // If result is not a JSON object or has no sub_msg, the exception is only
                        // logged and subMsg keeps its earlier value, so the E999 paths below may
                        // pass null.
                        JSONObject resultObject = new JSONObject(result);
                        subMsg = resultObject.getString("sub_msg");
                    } catch (JSONException e) {
                        Logger.info("\u8f6c\u6362json\u5931\u8d25");
                    }

                    if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                        PayResultDispatcher.Holder.INSTANCE.notifySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {//用户取消支付
                        PayResultDispatcher dispatcher = PayResultDispatcher.Holder.INSTANCE;
                        if (dispatcher.listener != null) {
                            RespParams params = new RespParams();
                            params.payStatus = PayStatus.CANCEL;
                            dispatcher.listener.onPayResult(params);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        //8000:正在处理中(支付结果确认中) , 6004:支付结果未知
                        PayResultDispatcher.Holder.INSTANCE
                                .notifyUnknownStatus("\u652f\u4ed8\u7ed3\u679c\u672a\u77e5");
                    } else if (TextUtils.equals(resultStatus, "4000")) {// 其它支付错误
                        PayResultDispatcher.Holder.INSTANCE
                                .notifyFailedWithCode(ErrorCode.E999, subMsg);
                    } else if (TextUtils.equals(resultStatus, "5000")) {//重复请求
                        PayResultDispatcher dispatcher = PayResultDispatcher.Holder.INSTANCE;
                        ErrorCode code = ErrorCode.E003;
                        // For 6001 and 5000 nothing is sent when no listener is set.
                        if (dispatcher.listener != null) {
                            RespParams params = new RespParams();
                            params.payStatus = PayStatus.FAIL;
                            params.errorCode = code;
                            dispatcher.listener.onPayResult(params);
                        }
                    } else {
                        // Any other code, including an unlisted or null status, fails with E999.
                        PayResultDispatcher.Holder.INSTANCE
                                .notifyFailedWithCode(ErrorCode.E999, subMsg);
                    }
                    finishAll();
                    break;
                // Messages with any other what close the activity without notifying.
                default:
                    finishAll();
                    break;
            }
        }
    };


    public ReqParams reqParams;

    public String payType;
    public String payData;
    public String orderNo;

    @Override
    public void readIntentParams() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Relies on the "payParams" extra set by PayApi.startPay; without extras this line throws.
        this.reqParams = (ReqParams) bundle.getSerializable("payParams");
        this.payType = reqParams.payType;
        this.payData = reqParams.payData;
        this.orderNo = reqParams.orderNo;

        Logger.info(StringUtil.newBuilder("\npayType:").append(payType).append("\npayData:").append(payData).append("\norderNo:").append(orderNo).toString());
    }

    @Override
    public void initView() {
        setTheme(android.R.style.Theme_NoTitleBar);
        // A fully transparent background lets the caller's screen show through while the payment
        // runs.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        setContentView(layout);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // initActivity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The field is static, so an existing dialog is reused; onDestroy clears it so the next
        // instance creates its own.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(AliPaySDKActivity.this, LoadingStyle.SPIN_INDETERMINATE);
        }

        initActivity();

        // reqParams must be set by the time initActivity returns, since it is read here.
        final String orderInfo = reqParams.payData;
        Logger.debug("orderInfo", orderInfo);

        // The payment thread and the query below start together; neither waits for the other.
        Runnable payRunnable = new OrderPayTask(AliPaySDKActivity.this, orderInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // 前置查询
        runTask(RequestType.QUERY_RESULT, orderNo);
    }

    /**
     * 获取SDK版本号
     *
     * @param view v
     */
    public void showSdkVersion(View view) {
        PayTask payTask = new PayTask(this);
        payTask.getVersion();
    }

    /**
     * Left empty, so the outcome of the query started in onCreate is dropped and the handler alone
     * decides what the listener receives.
     */
    @Override
    public void handleQueryResult(TaskResult result) {

    }

    @Override
    public void onDestroy() {
        Logger.info(getClass().getSimpleName() + "\uff1acloseLoading");
        // Dismissed before the static field is cleared so no dialog tied to this destroyed
        // activity stays on screen.
        LoadingDialog dialog = AliPaySDKActivity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
