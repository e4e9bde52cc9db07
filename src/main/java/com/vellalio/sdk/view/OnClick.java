package com.vellalio.sdk.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that let one click through and drop the repeats that follow within a second.
 */
public class OnClick {
    private static final long MIN_CLICK_INTERVAL = 1000;

    public static View.OnClickListener setOnClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            // Starting a full interval back lets the first click through even just after boot.
            private long lastClickTime = -MIN_CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Each wrapper keeps its own time; dropped clicks do not restart the second.
                if (now - lastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(v);
            }
        };
    }
}
