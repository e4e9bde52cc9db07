/*
 * Runnable that ApiAsyncTask posts on each progress update; it keeps nothing from the task.
 */
package com.ixtero.sdk.task;

public class ProgressUpdateRunnable implements Runnable {
    public ProgressUpdateRunnable(ApiAsyncTask apiAsyncTask) {
    }

    @Override
    public void run() {
    }
}
