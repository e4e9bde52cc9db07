package com.rendavia.hn.sdk.verify;

import android.os.AsyncTask;

import com.rendavia.hn.sdk.inter.ICHSYSRequestUpListener;
import com.rendavia.hn.sdk.utils.LogUtils;

/**
 * Sends one report off the main thread. The code picks it (see ReQueenApi): 1 level, 2 online time, 3 error log,
 * 4 to 7 the role data.
 */
public class AsyncHttpPool extends AsyncTask<Integer, Void, Boolean> {
    private final ICHSYSRequestUpListener listener;

    public AsyncHttpPool(ICHSYSRequestUpListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... codes) {
        try {
            // Only the first code counts. 4 to 7, and any other value, go to request().
            switch (codes[0]) {
                case 1:
                    return listener.requestLevel();
                case 2:
                    return listener.requestTimeLength();
                case 3:
                    return listener.requestLog();
                default:
                    return listener.request();
            }
        } catch (Exception e) {
            // Any failure is logged and comes back as false, so the task never ends on an
            // exception.
            LogUtils.getInstance().e("report " + codes[0] + " failed: " + e);
            return false;
        }
    }
}
