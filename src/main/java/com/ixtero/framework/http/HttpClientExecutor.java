package com.ixtero.framework.http;

import com.ixtero.framework.debug.LogUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request synchronously on the caller's thread (never the UI thread) and hands the reply body on.
 */
public class HttpClientExecutor {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void request(RequestPackage requestPackage, ResponsePackage responsePackage) {
        // newBuilder shares CLIENT's connection pool and dispatcher and changes only the timeouts
        // for this call.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(requestPackage.getConnTimeOut(), TimeUnit.SECONDS)
                .readTimeout(requestPackage.getDataTimeOut(), TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(requestPackage.getRequestUrl());
        // Only type 2 posts; every other type is sent as a GET.
        if (requestPackage.getRequestType() == 2) {
            builder.post(requestPackage.getPostRequestBody());
        }
        Hashtable<String, String> headers = requestPackage.getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces an earlier value under the same name instead of adding a second
                // one.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // The response is closed when the block ends, so the body must be read inside it.
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // On a non-2xx reply, a missing body or an IOException, responsePackage is never
            // called, and callers must treat "no data" as failure.
            if (response.isSuccessful() && body != null) {
                responsePackage.setResponseData(body.bytes());
            } else {
                LogUtil.d("http", "HTTP " + response.code() + " " + requestPackage.getBaseUrl());
            }
        } catch (IOException e) {
            LogUtil.d("http", "failed: " + e);
        }
    }
}
