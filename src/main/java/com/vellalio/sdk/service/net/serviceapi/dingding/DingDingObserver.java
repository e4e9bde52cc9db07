/*
 * Adapts RxJava callbacks for network requests into two abstract hooks: each emitted item goes to
 * onSuccess, and any error is sorted into an ExceptionReason and turned into a fixed message for
 * onFail. The error path runs onError, then onException, then onFail, and subclasses supply only
 * the two hooks. Subscription and completion events are ignored, so nothing is disposed or
 * signalled when the stream ends.
 */
package com.vellalio.sdk.service.net.serviceapi.dingding;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DingDingObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        // The checks run in order and the first match wins, so an HTTP error status is reported as
        // a network problem. For example, a SocketTimeoutException is an InterruptedIOException,
        // so it maps to CONNECT_TIMEOUT and onFail receives the timeout message.
        if (e instanceof HttpException) {
            // HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            // 连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            // 连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // 解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求网络失败的原因
     */
    public enum ExceptionReason {
        // 解析数据失败
        PARSE_ERROR,
        // 网络问题
        BAD_NETWORK,
        // 连接错误
        CONNECT_ERROR,
        // 连接超时
        CONNECT_TIMEOUT,
        // 未知错误
        UNKNOWN_ERROR,
    }

    /**
     * Public, so callers can report a reason directly. Each reason maps to one fixed message, and
     * UNKNOWN_ERROR falls to the default branch.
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
            default:
                onFail("未知错误");
                break;
        }
    }


    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);
}
