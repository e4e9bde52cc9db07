package com.ixtero.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.framework.FwManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-app broadcasts: the receivers registered here hear the intents sent here, on the main thread.
 */
public class BroadcastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Registering the same receiver again replaces its filter. The concurrent map lets callers
     * register and unregister from any thread while a dispatch iterates.
     */
    private static final Map<BroadcastReceiver, IntentFilter> RECEIVERS = new ConcurrentHashMap<>();

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        RECEIVERS.put(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        RECEIVERS.remove(receiver);
    }

    public static void sendBroadcast(final Intent intent) {
        // Delivery is always posted, so sendBroadcast returns before any receiver runs, even when
        // called on the main thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<BroadcastReceiver, IntentFilter> entry : RECEIVERS.entrySet()) {
                    // Only the action is matched; the filter's categories, data and types are
                    // ignored.
                    if (entry.getValue().hasAction(intent.getAction())) {
                        entry.getKey().onReceive(FwManager.getContext(), intent);
                    }
                }
            }
        });
    }
}
