package com.veltefen.messagesdk.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/** Posts JSON to the message and report servers; the answer comes on OkHttp's thread, a reply other than 2xx is an error. */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every post, so connections and threads are pooled.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void postJson(String url, JSONObject body, final HttpResultListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        } catch (IllegalArgumentException e) {
            listener.onError("bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body frees the connection; string() reads it fully and only once.
                try (ResponseBody reply = response.body()) {
                    if (response.isSuccessful()) {
                        listener.onResult(reply.string());
                    } else {
                        // The body of a non-2xx reply is dropped; only the status code is passed
                        // on.
                        listener.onError("HTTP " + response.code());
                    }
                }
            }
        });
    }
}
