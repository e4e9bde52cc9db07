/*
 * Runs a countdown on the main thread's Handler. start calls onStart with the time left and posts
 * the tick runnable; every countDownInterval milliseconds that runnable subtracts the interval,
 * then calls onTick and reposts while time remains, or calls onFinish otherwise. cancel removes
 * the pending tick, and a later start continues from the current millisLeft instead of the
 * original duration.
 */
package com.ixtero.sdk.timer;

import android.os.Handler;
import android.os.Looper;

public abstract class CountDownTimer {
    public long millisLeft;
    public long countDownInterval;
    public Handler handler;
    public java.lang.Runnable tickRunnable = new java.lang.Runnable() {
        @Override
        public final void run() {
            // Example with 3000 and 1000: onTick(2000), onTick(1000), then 0 leads to onFinish;
            // with 2500 and 1000: onTick(1500), onTick(500), then -500 finishes at 3000 ms.
            CountDownTimer.setMillisLeft(CountDownTimer.this, CountDownTimer.getMillisLeft(CountDownTimer.this) - CountDownTimer.getCountDownInterval(CountDownTimer.this));
            long millis = CountDownTimer.getMillisLeft(CountDownTimer.this);
            if (millis > 0) {
                CountDownTimer countDownTimer = CountDownTimer.this;
                countDownTimer.onTick(CountDownTimer.getMillisLeft(countDownTimer));
                Handler tickHandler = CountDownTimer.getHandler(CountDownTimer.this);
                // A null handler means cancel ran, so the countdown stops without reposting or
                // calling onFinish.
                if (tickHandler != null) {
                    tickHandler.postDelayed(CountDownTimer.getTickRunnable(CountDownTimer.this), CountDownTimer.getCountDownInterval(CountDownTimer.this));
                }
                return;
            }
            CountDownTimer.this.onFinish();
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public static long getMillisLeft(CountDownTimer timer) {
        return timer.millisLeft;
    }

    public static long getCountDownInterval(CountDownTimer timer) {
        return timer.countDownInterval;
    }

    public static java.lang.Runnable getTickRunnable(CountDownTimer timer) {
        return timer.tickRunnable;
    }

    public static Handler getHandler(CountDownTimer timer) {
        return timer.handler;
    }

    public static long setMillisLeft(CountDownTimer timer, long millisLeft) {
        timer.millisLeft = millisLeft;
        return millisLeft;
    }

    public abstract void onFinish();

    public abstract void onStart(long millisUntilFinished);

    public abstract void onTick(long millisUntilFinished);

    public final synchronized CountDownTimer start() {
        if (this.tickRunnable != null && this.handler != null) {
            this.handler.removeCallbacks(this.tickRunnable);
        }
        // With no time left onStart is skipped, but a positive interval still posts one tick, and
        // that tick finishes the timer.
        if (this.millisLeft > 0) {
            onStart(this.millisLeft);
        }
        // A zero interval would never lower millisLeft and a negative one would raise it, so both
        // finish at once.
        if (this.countDownInterval <= 0 || this.tickRunnable == null) {
            onFinish();
            return this;
        }
        if (this.handler == null) {
            // Created on the main looper, so posted ticks run on the main thread whichever thread
            // calls start.
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.postDelayed(this.tickRunnable, this.countDownInterval);
        return this;
    }

    public final synchronized void cancel() {
        if (this.tickRunnable != null && this.handler != null) {
            this.handler.removeCallbacks(this.tickRunnable);
            this.handler = null;
        }
    }
}
