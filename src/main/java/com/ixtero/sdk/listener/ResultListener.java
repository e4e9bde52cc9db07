package com.ixtero.sdk.listener;

import com.ixtero.sdk.model2.TaskResult;

/**
 * Gets one TaskResult; its taskStatus tells how the task ended.
 */
public interface ResultListener {
    void onResult(TaskResult result);
}
