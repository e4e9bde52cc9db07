package com.veltefen.messagesdk;

import android.app.Activity;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.PayInfo;
import com.veltefen.messagesdk.network.HttpResultListener;
import com.veltefen.messagesdk.util.ApkInfoReader;
import com.veltefen.messagesdk.util.MessageRegistry;
import com.veltefen.messagesdk.util.ReportManager;
import com.veltefen.messagesdk.util.RequestEncoder;
import com.veltefen.messagesdk.util.SdkLog;
import com.veltefen.messagesdk.util.UrlConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The cloud-game message SDK. A cloud device keeps this package's cid file under hmcp-apkinfos; there init registers
 * the game with the message server (act 106), opens the message link that the server answers, watches the config
 * files and reports to the report server. The servers' base URL is the setting veltefen_message_server; an authUrl
 * in the AuthInfo file replaces the registration URL.
 */
public class MessageSDK {
    /**
     * Created at class load; every caller shares this one state, so a second init replaces the
     * first one's package and ids.
     */
    private static final MessageSDK INSTANCE = new MessageSDK();

    private String pkgName;
    private CidInfo cidInfo;
    /**
     * Volatile, as onFailure clears it on OkHttp's thread while sendMessage reads it on the
     * caller's thread.
     */
    private volatile WebSocket link;

    public static MessageSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String pkgName) {
        // Set before the cid check, so getConfigInfo and getPayInfo still know the package off a
        // cloud device.
        this.pkgName = pkgName;
        cidInfo = ApkInfoReader.readCidInfo(pkgName);
        if (cidInfo == null) {
            SdkLog.logDebug("not on a cloud device");
            return;
        }
        // The host app must define this string; without it the id is 0 and getString throws
        // Resources.NotFoundException.
        int setting = activity.getResources().getIdentifier("veltefen_message_server", "string", activity.getPackageName());
        String server = activity.getString(setting);
        // The setting is joined as it is, so it needs its trailing slash for auth and report to
        // become path parts.
        UrlConfig.authUrl = server + "auth";
        // Runs after authUrl is set, so an authUrl from the AuthInfo file replaces this default
        // instead of being overwritten.
        ApkInfoReader.readPayInfo(pkgName);
        ReportManager.getInstance().init(cidInfo, server + "report");
        MessageRegistry.watchConfigFiles(pkgName, cidInfo, null);
        MessageRegistry.requestServerAddress(cidInfo, pkgName, 0, new HttpResultListener() {
            @Override
            public void onResult(String address) {
                connect(address);
            }

            @Override
            public void onError(String error) {
                SdkLog.logError(error);
            }
        });
    }

    private void connect(String address) {
        link = new OkHttpClient().newWebSocket(new Request.Builder().url(address).build(), new WebSocketListener() {
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                SdkLog.logError("message link failed: " + t);
                link = null;
            }
        });
    }

    public boolean isRunningCloud() {
        return cidInfo != null;
    }

    /** The game's config file as the cloud device wrote it (the player's userid, username and token). */
    public String getConfigInfo() {
        return ApkInfoReader.readApkInfo(pkgName);
    }

    public PayInfo getPayInfo() {
        return ApkInfoReader.readPayInfo(pkgName);
    }

    /** Sends the message on the message link with a new mid; the result is reported (4016) and handed to callback. */
    public void sendMessage(String message, HttpResultListener callback) {
        String mid = UUID.randomUUID().toString();
        Map<String, String> frame = new HashMap<>();
        frame.put("mid", mid);
        frame.put("data", message);
        // Read once, so the null check and the send use the same link even if onFailure clears the
        // field in between.
        WebSocket socket = link;
        // send only queues the frame and is false once the link is closing or closed; sent says
        // nothing of delivery.
        boolean sent = socket != null && socket.send(RequestEncoder.encode(frame));
        String error = sent ? null : "no message link";
        if (ApkInfoReader.isReportMsgEnabled(pkgName)) {
            MessageRegistry.reportResult(mid, false, sent, error);
        }
        // The callback is optional; on success it gets the new mid, not an answer from the server.
        if (callback != null) {
            if (sent) {
                callback.onResult(mid);
            } else {
                callback.onError(error);
            }
        }
    }
}
