/*
 * Runs a TaskRunner on AsyncTask's background thread and hands its TaskResult to a ResultListener
 * on the main thread. Any exception from the runner is logged, reported, and replaced by a FAIL
 * result carrying the FAIL status code and message. This way the listener still receives a result
 * object when the runner throws.
 */
package com.ixtero.sdk.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.sdk.listener.ResultListener;
import com.ixtero.sdk.runner.TaskRunner;
import com.ixtero.sdk.support.ErrorReporter;
import com.ixtero.sdk.common.Validator;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.model2.TaskResult;
import com.ixtero.sdk.status.ErrorCode2;
import com.ixtero.sdk.status.TaskStatus;
import com.ixtero.sdk.util.StringUtil;

public class ApiAsyncTask extends AsyncTask<String, String, TaskResult> {
    public TaskRunner runner;

    public ResultListener resultListener;

    public ApiAsyncTask(TaskRunner runner, ResultListener resultListener) {
        this.runner = runner;
        this.resultListener = resultListener;
    }


    @Override
    public TaskResult doInBackground(String... strings) {
        TaskResult respData;
        try {
            respData = runner.run(strings);
        } catch (Exception p1) {
            Logger.info(StringUtil.newBuilder("异步任务执行发生异常：").append(p1.getMessage()).toString());
            // The report key is the first argument when present and non-empty, otherwise the
            // literal "orderNo". For example, ("A1") is reported as "A1", while () or ("") fall
            // back to "orderNo".
            ErrorReporter.report(strings.length > 0 && !Validator.isEmpty(strings[0]) ? strings[0] : "orderNo", ErrorCode2.TaskExecutorException, p1, StringUtil.newBuilder("异步任务执行失败，请求参数：").append(strings).toString());
            respData = new TaskResult();
            respData.taskStatus = TaskStatus.FAIL;
            respData.respCode = TaskStatus.FAIL.getCode();
            respData.respMsg = TaskStatus.FAIL.getMessage();
        }
        return respData;
    }

    @Override
    public void onPostExecute(TaskResult result) {
        super.onPostExecute(result);
        // The listener gets whatever doInBackground returned, including the synthesized FAIL
        // result.
        resultListener.onResult(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(String... values) {
        // Each progress update posts a new ProgressUpdateRunnable to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ProgressUpdateRunnable(ApiAsyncTask.this));
        super.onProgressUpdate(values);
    }
}
