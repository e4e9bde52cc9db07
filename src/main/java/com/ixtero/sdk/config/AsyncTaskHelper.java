/*
 * Runs a BackgroundTask on a shared thread pool through AsyncTask and delivers its return value to
 * a callback. A StartableCallback also gets onStart before the work begins. onStart runs
 * synchronously on the thread that calls executeTask, and onResult runs on the main thread once
 * run() returns.
 */
package com.ixtero.sdk.config;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 说明：AsyncTask辅助类
 */
public class AsyncTaskHelper {

    /**
     * Core 5 threads, maximum 10, 30 s keep-alive. Because the LinkedBlockingQueue is unbounded,
     * tasks beyond the first 5 wait in the queue, and the pool never grows past 5 threads.
     */
    public static final Executor THREAD_POOL = new ThreadPoolExecutor(5, 10, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public abstract static class BackgroundTask<T> {
        public abstract T run();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onResult(T result);
    }

    /** The name the presenters use for ResultCallback. */
    public abstract static class TaskCallback<T> extends ResultCallback<T> {
    }

    public abstract static class StartableCallback<T> extends ResultCallback<T> {
        public abstract void onStart();
    }

    /**
     * @param task     后台任务
     * @param callback 结果回调
     */
    public static <T> void executeTask(final BackgroundTask<T> task, final ResultCallback<T> callback) {
        new AsyncTask<BackgroundTask<T>, Integer, T>() {

            @Override
            public T doInBackground(BackgroundTask<T>[] tasks) {
                if (tasks != null && tasks.length > 0) {
                    // Only the first array element runs; executeTask always passes exactly one
                    // task.
                    return tasks[0].run();
                }
                return null;
            }

            @Override
            public void onPreExecute() {
                if (callback instanceof StartableCallback) {
                    ((StartableCallback<T>) callback).onStart();
                }
            }

            @Override
            public void onPostExecute(T result) {
                // A null callback is allowed and simply drops the result, which may itself be
                // null.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.executeOnExecutor(THREAD_POOL, task);
    }
}
