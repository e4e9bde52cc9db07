package com.pelvodex.paymentmain.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the SDK's form requests. The reply text goes to onSuccess for a 2xx answer; the error body,
 * or the network error's message, goes to onFail.
 */
public class RequestFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestFactory createRequestFactory() {
        return new RequestFactory();
    }

    public void request(Context context, String url, String[] keys, String[] values,
                        final ResponseCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keys.length; i++) {
            // A null value is sent as an empty field. values must be at least as long as keys.
            form.add(keys[i], values[i] == null ? "" : values[i]);
        }
        // OkHttp calls back on its own threads, so every result is posted to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The message may be null.
                        callBack.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true for 2xx answers only.
                final boolean ok = response.isSuccessful();
                // The body is read here, before posting, because reading it is blocking I/O and
                // string() closes the body.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFail(body);
                        }
                    }
                });
            }
        });
    }
}
