package com.cydator.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydator.net.NetCallback;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a model as JSON and parses the JSON reply into the given class, off the main thread; the callback runs on
 * the main thread. Requests meant for the assistant host go to the server the setting toolbox_assistant_url names.
 */
public class HttpClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void request(final String url, final Object body, final Class<T> type, final NetCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(new Gson().toJson(body).getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            reply.write(buffer, 0, n);
                        }
                    }
                    final T result = new Gson().fromJson(reply.toString("UTF-8"), type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetException(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String toServer(String url) {
        Context app = GmLifecycleUtils.application;
        int setting = app.getResources().getIdentifier("toolbox_assistant_url", "string", app.getPackageName());
        return setting == 0 ? url : url.replaceFirst("^https?://[^/]+/", app.getString(setting));
    }
}
