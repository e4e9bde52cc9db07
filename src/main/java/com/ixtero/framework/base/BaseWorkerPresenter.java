package com.ixtero.framework.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Presenter with a worker thread for requests and a UI handler for their results; subclasses handle the
 * messages in handleBackgroundMessage and handleUiMessage.
 */
public class BaseWorkerPresenter<V> extends BasePresenter<V> {
    private final HandlerThread mWorkerThread;
    private final Handler mBackgroundHandler;
    private final Handler mUiHandler;

    public BaseWorkerPresenter() {
        this(null);
    }

    public BaseWorkerPresenter(V view) {
        super(view);
        // One worker thread is started per presenter, named after the subclass, and only onDestroy
        // stops it. A presenter that is never destroyed keeps its thread alive.
        mWorkerThread = new HandlerThread(getClass().getSimpleName());
        mWorkerThread.start();
        // Background messages run on that single thread one at a time, in the order they were
        // sent.
        mBackgroundHandler = new Handler(mWorkerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        // Results are handled on the main looper whichever thread built the presenter.
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
    }

    public void handleBackgroundMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    public Message obtainBackgroundMessage() {
        return mBackgroundHandler.obtainMessage();
    }

    public Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    public void sendBackgroundMessage(Message msg) {
        mBackgroundHandler.sendMessage(msg);
    }

    public void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeBackgroundMessages(int what) {
        mBackgroundHandler.removeMessages(what);
    }

    public void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The main looper never quits, so UI messages still queued would reach handleUiMessage
        // after destroy unless removed here.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mUiHandler.removeCallbacksAndMessages(null);
        // After quit, pending background messages are dropped and new sends to mBackgroundHandler
        // are not delivered.
        mWorkerThread.quit();
    }
}
