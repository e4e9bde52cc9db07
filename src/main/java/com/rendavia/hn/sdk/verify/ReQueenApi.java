/*
 * Queues statistics and error-log reports from the game without blocking the caller. Each static
 * method wraps its input in a RecordRequestHttpBocImp built with the matching constructor. It
 * hands that to a fresh AsyncHttpPool and starts the task on AsyncTask's shared thread pool with
 * one integer code, so reports run in parallel rather than on the default serial executor. Apart
 * from the constructor used, the code is the only thing that tells the calls apart, and no result
 * reaches the caller.
 */
package com.rendavia.hn.sdk.verify;

import android.os.AsyncTask;

import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.utils.LogUtils;

/**
 * 外部请求之统计
 *
 */
public class ReQueenApi {

    /**
     * 上报错误日志
     *
     * @param errorText
     */
    public static void writeLogRequest(String errorText) {
        AsyncHttpPool khttppool = new AsyncHttpPool(new RecordRequestHttpBocImp(errorText));
        // A new AsyncHttpPool is created on every call because an AsyncTask instance can be
        // executed only once; executing a reused one throws IllegalStateException.
        khttppool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{3});
    }

    /**
     * 上报等级
     *
     * @param mExtraGameByState
     */
    public static void levelRequest(UserExtraBean mExtraGameByState) {
        AsyncHttpPool khttppool = new AsyncHttpPool(new RecordRequestHttpBocImp(mExtraGameByState));
        khttppool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1});
    }

    /**
     * 游戏上报用户在线时长
     */
    public static void timeInRequest(int type, int timeLength) {
        LogUtils.getInstance().i("---type:" + type + " time:" + timeLength);
        AsyncHttpPool khttppool = new AsyncHttpPool(new RecordRequestHttpBocImp(type, timeLength));
        // Code 2 is the only call here that uses the (type, time) constructor, so this task
        // carries no UserExtraBean.
        khttppool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{2});
    }

    /**
     * 游戏上报用户在线时长
     */
    public static void timeInNewRequest(UserExtraBean mUserExtraBean) {
        AsyncHttpPool khttppool = new AsyncHttpPool(new RecordRequestHttpBocImp(mUserExtraBean));
        // Same constructor and same code 1 as levelRequest, so the two methods start identical
        // tasks.
        khttppool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1});
    }

    /**
     * 游戏全场景Post
     *
     * @param mUserExtraBean
     */
    public static void allModePostRequest(UserExtraBean mUserExtraBean) {
        LogUtils.getInstance().i("--->Post:x1x1x1x1x1x1x1x1x");
        AsyncHttpPool khttppool = new AsyncHttpPool(new RecordRequestHttpBocImp(mUserExtraBean));
        khttppool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{4});
    }

    public static void seletedServerRequest(UserExtraBean mUserExtraBean) {
        AsyncHttpPool mAsyncHttpPool = new AsyncHttpPool(new RecordRequestHttpBocImp(mUserExtraBean));
        mAsyncHttpPool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{5});
    }

    public static void enterRequest(UserExtraBean mUserExtraBean) {
        AsyncHttpPool mAsyncHttpPool = new AsyncHttpPool(new RecordRequestHttpBocImp(mUserExtraBean));
        mAsyncHttpPool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{6});
    }


    public static void createRequest(UserExtraBean mUserExtraBean) {
        AsyncHttpPool mAsyncHttpPool = new AsyncHttpPool(new RecordRequestHttpBocImp(mUserExtraBean));
        mAsyncHttpPool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{7});
    }
}
