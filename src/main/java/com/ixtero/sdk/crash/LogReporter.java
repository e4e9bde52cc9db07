/*
 * Sends error-log uploads off the caller's thread on one shared cached thread pool, building a new
 * ErrorLogRequest for each upload. Failures are printed on the pool thread and never reach the
 * caller.
 */
package com.ixtero.sdk.crash;

import com.ixtero.sdk.api3.ErrorLogRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志上报器。
 * 使用线程池异步上报日志。
 */
public class LogReporter {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent reports do not
     * queue behind each other.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 以空内容异步上报指定类型。
     */
    public static void report(final int type) {
        // Sends the given type with content "0" and an empty result.
        reportAsync(type, "0", "");
    }

    /**
     * 在线程池中异步上报日志。
     */
    public static void reportAsync(final int type, String content, String result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ErrorLogRequest request = new ErrorLogRequest();
                    request.requestErrorLog(type, content, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
