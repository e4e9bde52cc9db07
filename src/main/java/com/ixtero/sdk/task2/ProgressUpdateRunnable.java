/*
 * Carries one progress message from an ApiRequestTask to its LoadingDialog, looking the dialog up
 * through getDialog when it runs, not when it is posted.
 */
package com.ixtero.sdk.task2;

import com.ixtero.sdk.dialog.LoadingDialog;

/**
 * 把进度文本交给加载对话框的任务。
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final ApiRequestTask task;
    public final String[] values;

    public ProgressUpdateRunnable(ApiRequestTask task, String[] values) {
        this.task = task;
        this.values = values;
    }

    /**
     * 在主线程刷新加载对话框的文本内容。
     *
     * 由 onProgressUpdate 触发，通过 Handler 切换到主线程后回调，将进度信息写入 LoadingDialog。
     */
    @Override
    public final void run() {
        LoadingDialog dialog = ApiRequestTask.getDialog(task);
        // Only the first value is shown, so the array needs at least one element, which
        // publishMessage always provides.
        String msg = values[0];
        dialog.updateMessage(msg);
    }
}
