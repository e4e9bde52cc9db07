/*
 * Turns RxJava callbacks into two outcomes for callers: onSuccess with the response when a
 * BaseResponse carries code 1, and onFail with a message otherwise. A non-BaseResponse value, a
 * code other than 1, and any stream error all end in onFail. Errors go first to onError, which
 * maps the exception type to an ExceptionReason, and then to onException, which picks a fixed
 * message for each reason. Subclasses implement only onSuccess and onFail, and subscription and
 * completion are ignored.
 */
package com.vellalio.sdk.service.net.serviceapi;

import com.fasterxml.jackson.core.JsonParseException;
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
    public void onNext(T response) {
        // The check is made at run time because T is erased. Any value that is not a BaseResponse,
        // null included, gets the fixed format-error message.
        if (response instanceof BaseResponse) {
            BaseResponse rs = ((BaseResponse) response);
            if (rs.code != 1) {
                onFail(rs.msg);
            } else {
                onSuccess(response);
            }
        } else {
            onFail("数据结构不符合规范");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so connect and read
            // timeouts land in this branch.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String msg);

    /**
     * Public and not final, so a subclass can override it to handle reasons without going through
     * onFail.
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
                onFail("未知错误");
                break;
        }
    }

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
