package com.rendavia.hn.sdk.utils.record;

import android.os.SystemClock;

import com.rendavia.hn.sdk.verify.ReQueenApi;

/**
 * Times a play session, from entering the game (data type 3) to leaving it (data type 5), and reports its length.
 */
public class RecordGameTime {
    private static final int TYPE_EXIT_GAME = 5;
    /**
     * 0 means no session is open.
     */
    private static long start;

    public static void openByTime() {
        start = SystemClock.elapsedRealtime();
    }

    public static void goEnds() {
        // Leaving the game without an open session reports nothing.
        if (start == 0) {
            return;
        }
        // Whole seconds, truncated: 90,500 ms gives 90.
        ReQueenApi.timeInRequest(TYPE_EXIT_GAME, (int) ((SystemClock.elapsedRealtime() - start) / 1000));
        // Reset, so a second goEnds reports nothing.
        start = 0;
    }
}
