/*
 * A TextView that counts down to a target time given in epoch seconds and refreshes once a second.
 * setCountdownTime stores the target and callback, and attaching to a window calls startRun.
 * startRun splits the remaining seconds into day, hour, minute and second fields and schedules a
 * Timer task every 1000 ms that posts a message to a main-looper Handler. The handler decrements
 * the fields, redraws the text, and at zero cancels the timer and notifies the callback. Detaching
 * cancels and drops the timer so the next attach creates a new one.
 */
package com.rennonix.hongbao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownView extends TextView {

    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;

    private Timer mTimer;
    private Callback callback;
    private long countdown;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
    }

    /**
     * Borrows like a clock: a second below zero wraps to 59 and takes a minute, and so on up to
     * days. For example, 1d 0h 0m 0s becomes 0d 23h 59m 59s. Once days would go negative, every
     * field is clamped to zero.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        // Timer End
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    public void startRun() {
        if (countdown == 0) {
            return;
        }
        // Remaining seconds are the target minus the current epoch seconds. For example, 90061
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long time = countdown - System.currentTimeMillis() / 1000;
        mDay = time / 24 / 60 / 60;
        mHour = time / 60 / 60 % 24;
        mMin = time / 60 % 60;
        mSecond = time % 60;
        if (null == mTimer) {
            mTimer = new Timer();
        }
        TimerTask mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // Delay 0 makes the first tick fire at once, so the first text shown is already one second
        // below the computed value.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * TimerTask runs on the Timer's background thread, so ticks are posted to the main looper,
     * where the view may be changed.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    computeTime();
                    // With at least a day left, only whole days are shown; otherwise the text is
                    // HH:MM:SS.
                    if (mDay >= 1) {
                        setText(String.format("剩余:%s天",
                                getTv(mDay))
                        );
                    } else {
                        setText(String.format("%s:%s:%s",
                                getTv(mHour), getTv(mMin), getTv(mSecond)
                        ));
                    }
                    // Checked after setText so the final 00:00:00 is displayed before the timer
                    // stops.
                    if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                        mTimer.cancel();
                        if (callback != null) {
                            callback.countdownFinish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pads to two digits: 5 gives "05" and 12 stays "12".
     */
    private String getTv(long time) {
        String ret;
        if (time >= 10) {
            ret = "" + time;
        } else {
            ret = "0" + time;
        }
        return ret;
    }

    /**
     * time is compared with epoch seconds, and zero makes startRun return without starting. The
     * value is used only on the next startRun.
     */
    public void setCountdownTime(long time, Callback callback) {
        this.callback = callback;
        this.countdown = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRun();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface Callback {
        void countdownFinish();
    }

}
