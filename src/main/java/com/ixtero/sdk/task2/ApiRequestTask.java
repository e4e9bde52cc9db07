/*
 * Runs a Requester call on an AsyncTask background thread and hands the result to an
 * ActionListener on the main thread. onPreExecute shows the loading dialog. doInBackground passes
 * the function type and string arguments to the Requester that HandlerFactory built for this task.
 * onPostExecute casts the result to PayChannel, fills in its request and funcode when the reply
 * left them unknown, and calls onAction. publishMessage sends text to the dialog through
 * onProgressUpdate and ProgressUpdateRunnable.
 */
package com.ixtero.sdk.task2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.dispatch.HandlerFactory;
import com.ixtero.sdk.listener2.ActionListener;
import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.protocol.Request;
import com.ixtero.sdk.network.Requester;

// 异步请求任务：
// 在后台执行请求，完成后把结果回调给上层
public final class ApiRequestTask extends AsyncTask {
    public ActionListener callback;
    public ApiFuncode funcType;
    public Request funcCode;
    public Requester requestHelper;
    public LoadingDialog dialog;

    public ApiRequestTask(ActionListener param1, Request request, ApiFuncode param2, LoadingDialog loadingDialog) {
        this.callback = null;
        this.dialog = null;
        this.requestHelper = null;
        this.callback = param1;
        this.funcCode = request;
        this.funcType = param2;
        this.dialog = loadingDialog;
        // The factory gets this task together with the request when it builds the Requester.
        this.requestHelper = HandlerFactory.createHandler(this, request);
    }

    public static LoadingDialog getDialog(ApiRequestTask task) {
        return task.dialog;
    }

    @Override
    public final Object doInBackground(Object... param) {
        // Callers must start the task with String arguments, because the varargs array is cast to
        // String[].
        return this.requestHelper.request(this.funcType, (String[]) param);
    }

    /**
     * 请求完成：功能码未知时补全请求与功能码，再回调结果。
     */
    @Override
    public final void onPostExecute(Object param1) {
        PayChannel payChannel = (PayChannel) param1;
        super.onPostExecute(payChannel);
        // Filling in these two fields tells the listener which request and function type produced
        // this result.
        if (payChannel.apiFuncode == ApiFuncode.UNKNOWN_FUNCODE) {
            payChannel.request = this.funcCode;
            payChannel.apiFuncode = this.funcType;
        }
        this.callback.onAction(payChannel);
    }

    /**
     * 请求开始前显示加载对话框（未显示时）。
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The isShowing check keeps an already visible dialog from being shown again.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * 在主线程把进度文本更新到加载对话框。
     * @param param 进度/消息数组，通常携带提示文案
     */
    @Override
    public final void onProgressUpdate(Object... param) {
        String[] progressParams = (String[]) param;
        if (this.dialog != null) {
            // AsyncTask already calls this on the main thread; posting moves the dialog update to
            // a later turn of the main loop.
            Handler handler = new Handler(Looper.getMainLooper());
            ProgressUpdateRunnable updateRunnable = new ProgressUpdateRunnable(this, progressParams);
            handler.post(updateRunnable);
        }

        super.onProgressUpdate(progressParams);
    }

    public final void publishMessage(String msg) {
        // Wraps the message in a one-element array, which ProgressUpdateRunnable reads as
        // values[0].
        this.publishProgress(new String[]{msg});
    }
}
