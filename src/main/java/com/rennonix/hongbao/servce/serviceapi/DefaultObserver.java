/*
 * Adapts RxJava's Observer to a two-callback contract, onSuccess and onFail, for the app's API
 * calls. onNext treats only a BaseResponse with code 1 as success. Any other code fails with the
 * server's msg, and a value that is not a BaseResponse fails with a fixed message saying the data
 * structure is not as expected. onError maps the exception class to an ExceptionReason, and
 * onException turns that reason into a user-facing message for onFail, so subclasses see every
 * failure as a string.
 */
package com.rennonix.hongbao.servce.serviceapi;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.vellalio.sdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) t;
            if (baseResponse.code != 1) {
                onFail(baseResponse.msg);
            } else {
                onSuccess(t);
            }
        } else {
            onFail("数据结构不符合规范");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Each exception lands in the first branch whose type matches; socket timeouts reach
        // CONNECT_TIMEOUT because SocketTimeoutException is an InterruptedIOException.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Can also be called directly with a reason; each reason maps to one onFail message, and
     * UNKNOWN_ERROR shares the default branch.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                onFail("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onFail("连接超时");
                break;
            case BAD_NETWORK:
                onFail("网络问题");
                break;
            case PARSE_ERROR:
                onFail("解析数据失败");
                break;
            case UNKNOWN_ERROR:
            default:
                onFail("未知错误"); /*未知错误*/
                break;
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String message);

    /**
     * 请求异常原因
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }
}
