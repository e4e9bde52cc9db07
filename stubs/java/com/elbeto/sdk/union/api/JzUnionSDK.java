// Stand-in for the union host SDK's facade (the host program that loads the plug-in is not rebuilt): the privacy
// agreement it keeps and hands to the plug-in, and its server functions, sent as commands to the SDK server that the
// settings name (ixtero_union_base_url).
package com.elbeto.sdk.union.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class JzUnionSDK {
    private static final String PREFS = "jz_union";

    /** Records the agreement and tells the plug-in whether this is the first one. */
    public static void agreePrivacy() {
        boolean first = !isAgreePrivacy();
        prefs().edit().putBoolean("agree_privacy", true).apply();
        AbsSDKPlugin.getPlugin().onAgreePrivacy(first);
    }

    public static boolean isAgreePrivacy() {
        return prefs().getBoolean("agree_privacy", false);
    }

    /** Sends {cmd: function, params…} off the main thread; the listener hears the server's reply on the main thread. */
    public static void function(final int function, final Hashtable<String, Object> params, final OnFunctionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, Object> command = params != null ? new Hashtable<>(params) : new Hashtable<String, Object>();
                command.put("cmd", function);
                ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
                commands.add(command);
                final FunctionRequest request = new FunctionRequest();
                request.send(new BaseRequestPackage() {
                    @Override
                    public String getBaseUrl() {
                        return ApiHosts.getUnionBaseUrl();
                    }
                }, commands);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(request.isSuccess(), request.getMessage(),
                                request.reply != null ? request.reply.toString() : null);
                    }
                });
            }
        }).start();
    }

    private static android.content.SharedPreferences prefs() {
        return AbsSDKPlugin.getPlugin().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static class FunctionRequest extends BatchRequest {
        JSONObject reply;

        @Override
        public void parseData(String content) {
            try {
                reply = new JSONArray(content).getJSONObject(0);
            } catch (Exception e) {
                reply = null;
            }
            super.parseData(content);
        }
    }
}
