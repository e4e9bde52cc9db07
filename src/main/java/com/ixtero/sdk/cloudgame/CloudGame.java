/*
 * Contract for a cloud-play bridge: initialize with a result callback, detect cloud execution,
 * read the user info, and send messages to the streaming client.
 */
package com.ixtero.sdk.cloudgame;

import android.app.Activity;

import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.user.UserInfo;

public interface CloudGame {

    /**
     * 初始化云SDK，初始化回调接口
     */
    void init2(Activity activity, ResultCallback listener);

    /**
     * 将消息生成base64字符串，然后通过消息通道发送给推流客户端
     */
    void sendMessage2(String message);

    /**
     * 当前游戏是否运行在云端设备中
     */
    boolean isRunningOnCloud();

    /**
     * 获取用户的简单信息
     */
    UserInfo getUserInfo();
}
