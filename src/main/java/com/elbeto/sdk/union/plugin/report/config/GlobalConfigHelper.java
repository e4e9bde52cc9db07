/*
 * Fetches a global configuration once through JzUnionSDK.function(802) and hands the result to
 * every QueryCallback queued through getGlobalConfig. Calls made while a request is outstanding
 * are queued and answered together when the response arrives. After a successful response, later
 * calls are answered at once from the cached int flags without another request. After a failed
 * response the in-flight flag is reset, so the next call sends a fresh request.
 */
package com.elbeto.sdk.union.plugin.report.config;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnFunctionListener;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigHelper {

    /**
     * Eager singleton, created when the class loads; getInstance is the only way to reach it
     * because the constructor is private.
     */
    private final static GlobalConfigHelper mInstance = new GlobalConfigHelper();

    /**
     * True while a request is outstanding; compareAndSet lets only one caller start the request.
     */
    private final AtomicBoolean mIsFinishQuery = new AtomicBoolean(false);            // 配置是否正在查询
    /**
     * Synchronized so concurrent add() calls are safe; the response callback answers a copy taken
     * under its lock, while the cached-result loop iterates it without holding its lock.
     */
    private final List<QueryCallback> mQueryCallbackList = Collections.synchronizedList(new ArrayList<GlobalConfigHelper.QueryCallback>());
    /**
     * Copied from the response's success flag; once true, getGlobalConfig takes the cached path.
     */
    private boolean mIsQuerySuccess;
    /**
     * Parsed from "isreportlog"; optInt yields 0 when the key is missing or not numeric.
     */
    private int mIsReportLog;
    /**
     * Parsed from "is_low_discount_app", with the same 0 default as above.
     */
    private int mIsLowDiscountApp;

    private GlobalConfigHelper() {
    }

    public int getIsReportLog() {
        return mIsReportLog;
    }

    public void setIsReportLog(int isReportLog) {
        this.mIsReportLog = isReportLog;
    }

    public int getIsLowDiscountApp() {
        return mIsLowDiscountApp;
    }

    public void setIsLowDiscountApp(int isLowDiscountApp) {
        this.mIsLowDiscountApp = isLowDiscountApp;
    }

    public void getGlobalConfig(QueryCallback queryCallback) {
        if (null == queryCallback) {
            return;
        }
        // 存储请求回调
        mQueryCallbackList.add(queryCallback);
        if (mIsQuerySuccess) {            // 请求完毕，直接返回结果
            AbsSDKPlugin.debug(String.format("[getGlobalConfig]isReportLog:%s,mIsLowDiscountApp:%s", getIsReportLog(), getIsLowDiscountApp()));
            // Answers every queued callback, including any still left from earlier calls, with
            // success and an empty message.
            for (QueryCallback queryCallback2 : mQueryCallbackList) {
                if (queryCallback2 != null) {
                    queryCallback2.onResult(true, "", GlobalConfigHelper.this);
                }
            }
            mQueryCallbackList.clear();
            return;
        }
        // Only the caller that flips false to true sends the request; any other caller simply
        // waits in the list.
        if (mIsFinishQuery.compareAndSet(false, true)) {
            JzUnionSDK.function(802, null, new OnFunctionListener() {
                @Override
                public void onResult(boolean isSuccess, String msg, String extension) {
                    AbsSDKPlugin.debug(String.format("[getGlobalConfig]onResult->success:%s,msg:%s", isSuccess, msg));
                    // Recorded before parsing, so a malformed body still counts as success and
                    // keeps the earlier or default values.
                    mIsQuerySuccess = isSuccess;
                    if (isSuccess) {                // 请求服务器成功
                        try {
                            JSONObject content = new JSONObject(extension);
                            JSONObject data = content.optJSONObject("data");
                            // A body without a "data" object leaves both flags at their previous
                            // values.
                            if (null != data) {
                                setIsReportLog(data.optInt("isreportlog"));
                                setIsLowDiscountApp(data.optInt("is_low_discount_app"));
                                AbsSDKPlugin.debug(String.format("[getGlobalConfig]onResult->isReportLog:%s,mIsLowDiscountApp:%s", getIsReportLog(), getIsLowDiscountApp()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AbsSDKPlugin.debug(String.format("[getGlobalConfig]onResult->catch:%s", e.getMessage()));
                        }
                    }
                    List<QueryCallback> callbacks;
                    synchronized (mQueryCallbackList) {
                        callbacks = new ArrayList<QueryCallback>(mQueryCallbackList);
                        mQueryCallbackList.clear();
                    }
                    for (QueryCallback queryCallback2 : callbacks) {
                        if (queryCallback2 != null) {
                            queryCallback2.onResult(isSuccess, msg, GlobalConfigHelper.this);
                        }
                    }
                    // Cleared only after the callbacks run, so a failed query can be retried by
                    // the next call.
                    mIsFinishQuery.compareAndSet(true, false);
                }
            });
        }
    }

    public static GlobalConfigHelper getInstance(){
        return mInstance;
    }

    public interface QueryCallback {
        void onResult(boolean isSuccess, String msg, GlobalConfigHelper globalConfigHelper);
    }
}
