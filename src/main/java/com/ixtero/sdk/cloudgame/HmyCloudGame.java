/*
 * Implements the cloud-game contract on top of MessageSDK, whose initialization runs synchronously
 * inside init2. When the game runs on a cloud device, init2 parses the SDK's config JSON into the
 * UserInfo that getUserInfo later returns, and clears the red-point flag. Two atomic flags guard
 * setup: initialized short-circuits repeat calls, and initializing lets only one caller run it.
 * Messages go out Base64-encoded and only while on the cloud, and logging goes through an optional
 * LogListener.
 */
package com.ixtero.sdk.cloudgame;

import android.app.Activity;
import android.text.TextUtils;

import com.veltefen.messagesdk.MessageSDK;
import com.ixtero.framework.utils.Base64Util;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.common.RedPointStore;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HmyCloudGame implements CloudGame {

    /**
     * Null until init2 parses a cloud config; set back to null when that JSON fails to parse, and
     * left as it was when the game is not on the cloud or the config is empty.
     */
    public UserInfo userInfo;
    public final AtomicBoolean initializing;
    public final AtomicBoolean initialized;
    public LogListener logListener;

    public HmyCloudGame(LogListener logListener) {
        this.logListener = logListener;
        this.initializing = new AtomicBoolean(false);
        this.initialized = new AtomicBoolean(false);
    }

    @Override
    public void init2(Activity activity, ResultCallback listener) {
        // Once initialized, every later call reports success to its listener without touching the
        // SDK again.
        if (initialized.get()) {
            if (null != listener) {
                listener.onResult(true, "cloud game has been initialized");
            }
            return;
        }
        // Only the caller that flips initializing from false to true runs the setup; a call
        // arriving while it is set returns without invoking its listener.
        if (initializing.compareAndSet(false, true)) {
            MessageSDK.getInstance().init(activity, activity.getPackageName());
            log("HmyCloudGameImpl", "MessageSDK初始化成功");
            boolean isCloudRunning = isRunningOnCloud();
            if (isCloudRunning) {
                log("HmyCloudGameImpl", "当前游戏运行在云端设备中");
                String configInfo = MessageSDK.getInstance().getConfigInfo();
                // the config carries the user token, so only its length is logged
                log("HmyCloudGameImpl", "消息SDK透传信息->" + (configInfo == null ? 0 : configInfo.length()));
                if (!TextUtils.isEmpty(configInfo)) {
                    try {
                        // Missing keys give empty strings through optString rather than
                        // exceptions, so only malformed JSON reaches the catch.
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
                log("HmyCloudGameImpl", "当前游戏未运行在云端设备中");
            }
            // Success is reported even off the cloud or after a parse error, so check getUserInfo
            // for null; the flags change only after this call, so an init2 made from inside the
            // listener returns silently.
            if (null != listener) {
                listener.onResult(true, "cloud game initialize success");
            }
            initialized.compareAndSet(false, true);
            initializing.compareAndSet(true, false);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public boolean isRunningOnCloud() {
        return MessageSDK.getInstance().isRunningCloud();
    }

    @Override
    public void sendMessage2(String message) {
        // Nothing is sent off the cloud or for a null or empty message; otherwise the text is
        // Base64-encoded and passed with a null second argument.
        if (isRunningOnCloud()) {
            if (!TextUtils.isEmpty(message)) {
                MessageSDK.getInstance().sendMessage(Base64Util.encode(message), null);
            }
        }
    }

    public void log(String tag, String msg) {
        if (null != logListener) {
            logListener.debug(tag, msg);
        }
    }
}
