package com.vellalio.sdk.service.net.serviceapi;

import static org.junit.Assert.assertEquals;

import com.vellalio.sdk.bean.BaseResponse;

import org.json.JSONException;
import org.junit.Test;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class DefaultObserverTest {
    private final List<String> seen = new ArrayList<>();
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final DefaultObserver<Object> observer = new DefaultObserver<Object>() {
        @Override
        public void onSuccess(Object response) {
            seen.add("success");
        }

        @Override
        public void onFail(String msg) {
            seen.add(msg);
        }
    };

    private static BaseResponse<Object> reply(int code, String msg) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }

    @Test
    public void onlyCodeOneSucceedsAndOtherRepliesFailWithTheServersMessage() {
        // Only code 1 counts as success. Any other code fails with the server's own message, and a
        // value that is not a BaseResponse fails with a fixed message.
        observer.onNext(reply(1, "ok"));
        observer.onNext(reply(0, "角色不存在"));
        observer.onNext(reply(-1, "登录已失效"));
        observer.onNext("not a reply");
        assertEquals("[success, 角色不存在, 登录已失效, 数据结构不符合规范]", seen.toString());
    }

    @Test
    public void failuresAreToldApartByKind() {
        // Connection, timeout and parse errors each get their own message. Any other exception
        // falls back to the unknown-error text.
        observer.onError(new ConnectException());
        observer.onError(new SocketTimeoutException());
        observer.onError(new JSONException("bad"));
        observer.onError(new IllegalStateException());
        assertEquals("[连接错误, 连接超时, 解析数据失败, 未知错误]", seen.toString());
    }
}
