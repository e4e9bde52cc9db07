/*
 * Installs a crash handler through NeverCrash that turns an uncaught throwable into a text report,
 * posts it through ServiceDingDingApi, and then ends the process. The report combines device
 * model, OS release, the channel from the assets properties file, the app label, a timestamp and
 * the stack trace. Exiting happens only in the network callbacks, so the process lives on until
 * the upload either succeeds or fails.
 */
package com.vellalio.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vellalio.sdk.bean.LogResponse;
import com.vellalio.sdk.service.net.req.LogContent;
import com.vellalio.sdk.service.net.req.ReqErrorLog;
import com.vellalio.sdk.service.net.serviceapi.dingding.DingDingObserver;
import com.vellalio.sdk.service.net.serviceapi.dingding.ServiceDingDingApi;
import com.vellalio.sdk.util.DateUtil;
import com.sy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LogUpload {

    private static LogUpload mInstance;

    private LogUpload() {
    }

    public static LogUpload getInstance() {
        if (mInstance == null) {
            synchronized (LogUpload.class) {
                if (mInstance == null) {
                    mInstance = new LogUpload();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        NeverCrash.init(new NeverCrash.CrashHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("奔溃日志", t.toString() + "  Throwable: " + e.toString());
                StringBuilder sb = new StringBuilder(e.toString());
                // Only the throwable's own frames are appended; its cause chain is not included.
                for (int i=0;i<e.getStackTrace().length;i++){
                    sb.append("\n").append(e.getStackTrace()[i]);
                }
                uploadLog(context,sb.toString());
            }
        });
    }

    private void uploadLog(Context context, String stackTraceString) {
        // Used when the properties file or its channel key is missing.
        String mChannelName = "qing";
        String fileName = "shenyousdk_config.properties";
        try {
            Properties props = new Properties();
            // 读取assets中的配置文件
            InputStream fis = context.getAssets().open(fileName);
            props.load(fis);
            mChannelName = props.getProperty("channel", "qing");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(3, "NOT FOUND Plugin setting");
        }

        StringBuilder sb = new StringBuilder();
        // Each line is "label:value" joined by newlines, covering model, OS version, channel name,
        // game name, time and the error log, in that order.
        sb.append("手机型号:" + Build.MODEL).append("\n");
        sb.append("系统版本:" + Build.VERSION.RELEASE).append("\n");
        sb.append("渠道名:" + mChannelName).append("\n");
        sb.append("游戏名:" + getAppName(context)).append("\n");
        sb.append("时间:" + DateUtil.getDateToString(System.currentTimeMillis())).append("\n");
        sb.append("错误日志:" + stackTraceString);
        String logContent = sb.toString();

        // The finished text goes into the request body's text.content field.
        ReqErrorLog reqErrorLog = new ReqErrorLog();
        LogContent content = new LogContent();
        content.content=logContent;
        reqErrorLog.text = content;

        String  access_token="YOUR_DINGTALK_ACCESS_TOKEN";
        uploadLog(reqErrorLog,access_token);
    }

    private void uploadLog(ReqErrorLog reqErrorLog, String access_token) {
        // The request runs on the io scheduler and its callbacks on the main thread; both
        // callbacks call System.exit(0), so a failed upload ends the app just as a successful one
        // does.
        ServiceDingDingApi.getInstance().log(access_token, reqErrorLog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DingDingObserver<LogResponse>() {
                    @Override
                    public void onSuccess(LogResponse logResponse) {
                        System.exit(0);//退出app
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        System.exit(0);//退出app
                    }
                });
    }

    /**
     * Resolves the installed package's label resource id; returns null if the lookup or getString
     * throws, for example when labelRes is 0 because the label is a literal string.
     */
    private String getAppName(Context context) {
        String value = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packinfo.applicationInfo.labelRes;
            value = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
