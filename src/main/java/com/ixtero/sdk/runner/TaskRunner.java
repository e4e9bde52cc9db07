package com.ixtero.sdk.runner;

import com.ixtero.sdk.model2.TaskResult;

/** A blocking task run off the main thread by ApiAsyncTask. */
public interface TaskRunner {
    /**
     * Blocks until done; params are the task's string inputs.
     */
    TaskResult run(String... params);
}
