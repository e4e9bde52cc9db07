package com.ixtero.sdk.callback;

import com.torvovio.core.activity.WeChatH5Activity;

import java.util.TimerTask;

/** Fires when the WeChat H5 page has not opened WeChat in time: the activity then shows the page itself. */
public class TimeoutTask extends TimerTask {
    private final WeChatH5Activity activity;

    public TimeoutTask(WeChatH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so the fallback goes through the activity's handler instead of
        // touching views here.
        if (!activity.jumpedToWeChat) {
            activity.fallbackHandler.sendEmptyMessage(1);
        }
    }
}
