package com.ixtero.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixtero.framework.FwManager;

/**
 * Shows short toasts on the main thread from any thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        final Context context = FwManager.getContext();
        // With no context yet, the toast is dropped silently.
        if (context == null) {
            return;
        }
        // Posted even from the main thread, so the toast appears after the current work.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        Context context = FwManager.getContext();
        if (context != null) {
            // The string is resolved on the caller's thread; an unknown id throws
            // Resources.NotFoundException.
            show(context.getString(resId));
        }
    }
}
