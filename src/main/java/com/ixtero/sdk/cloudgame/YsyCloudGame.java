/*
 * Implements the cloud-game contract on MessageSdkHelper, whose initialization finishes
 * asynchronously through a CallbackListener. On success the callback checks for cloud execution,
 * parses the init message JSON into the UserInfo returned by getUserInfo, clears the red-point
 * flag, reports to the caller's listener and marks the instance initialized. On failure it reports
 * false and clears initializing so init2 can be tried again. The two atomic flags keep repeat
 * calls from starting a second initialization, and sending Base64-encodes messages only while on
 * the cloud.
 */
package com.ixtero.sdk.cloudgame;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtero.framework.utils.Base64Util;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.common.RedPointStore;
import com.xcloudplay.messagesdk.CallbackListener;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class YsyCloudGame implements CloudGame {

    /**
     * Stays null until a successful callback parses a non-empty cloud init message; reset to null
     * on a JSON parse error.
     */
    public UserInfo userInfo;
    public final AtomicBoolean initializing;
    public final AtomicBoolean initialized;
    public LogListener logListener;

    public YsyCloudGame(LogListener logListener) {
        this.logListener = logListener;
        this.initializing = new AtomicBoolean(false);
        this.initialized = new AtomicBoolean(false);
    }

    @Override
    public void init2(Activity activity, ResultCallback listener) {
        // After a successful callback, later calls answer success immediately and skip the SDK.
        if (initialized.get()) {
            if (null != listener) {
                listener.onResult(true, "cloud game has been initialized");
            }
            return;
        }
        // Between this flip and the SDK callback, further init2 calls find initialized still false
        // and this exchange failing, so they return without calling their listener.
        if (initializing.compareAndSet(false, true)) {
            MessageSdkHelper.init(activity, null, new CallbackListener() {
                @Override
                public void onSuccess(String message) {
                    log("YsyCloudGameImpl", "MessageSdkHelper初始化成功->" + message);
                    boolean isCloudRunning = isRunningOnCloud();
                    if (isCloudRunning) {
                        log("YsyCloudGameImpl", "当前游戏运行在云端设备中");
                        String configInfo = MessageSdkHelper.getInitMessage();
                        // the config carries the user token, so only its length is logged
                        log("YsyCloudGameImpl", "消息SDK初始配置信息->" + (configInfo == null ? 0 : configInfo.length()));
                        if (!TextUtils.isEmpty(configInfo)) {
                            try {
                                // optString yields empty strings for absent keys, so only
                                // malformed JSON sends userInfo back to null.
                                JSONObject jsonObject = new JSONObject(configInfo);
                                userInfo = new UserInfo();
                                userInfo.setUserId(jsonObject.optString("userid"));
                                userInfo.setUserName(jsonObject.optString("username"));
                                userInfo.setToken(jsonObject.optString("token"));
                                RedPointStore.getInstance().setRedPoint(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                userInfo = null;
                            }
                        }
                    } else {
                        log("YsyCloudGameImpl", "当前游戏未运行在云端设备中");
                    }
                    if (null != listener) {
                        // The SDK's own success message is passed through when non-empty,
                        // otherwise a default text; success is reported even when the game is not
                        // on the cloud.
                        listener.onResult(true, TextUtils.isEmpty(message) ? "cloud game initialize success" : message);
                    }
                    // Flags change after the listener returns, so an init2 made from inside the
                    // listener returns silently.
                    initialized.compareAndSet(false, true);
                    initializing.compareAndSet(true, false);
                }

                @Override
                public void onError(String errorMsg) {
                    log("YsyCloudGameImpl", "MessageSdkHelper初始化失败->" + errorMsg);
                    if (null != listener) {
                        listener.onResult(false, TextUtils.isEmpty(errorMsg) ? "cloud game initialize failure" : errorMsg);
                    }
                    // initialized is normally false here, so this exchange leaves it unchanged;
                    // clearing initializing is what lets the next init2 start over.
                    initialized.compareAndSet(true, false);
                    initializing.compareAndSet(true, false);
                }

            });
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public boolean isRunningOnCloud() {
        return MessageSdkHelper.isRunningOnCloud();
    }

    @Override
    public void sendMessage2(String message) {
        // Off the cloud, or for a null or empty message, nothing is sent.
        if (isRunningOnCloud()) {
            if (!TextUtils.isEmpty(message)) {
                MessageSdkHelper.sendMessage(Base64Util.encode(message));
            }
        }
    }

    public void log(String tag, String msg) {
        if (null != logListener) {
            logListener.debug(tag, msg);
        }
    }
}
