package com.ixtero.sdk.callback;

import com.ixtero.sdk.listener.ResultListener;
import com.ixtero.sdk.model2.TaskResult;

/** A pay activity's task result: each activity overrides the one of the two methods it handles. */
public interface TaskCallback extends ResultListener {

    default void handleQueryResult(TaskResult result) {
    }

    default void onPayResult(TaskResult result) {
    }

    @Override
    default void onResult(TaskResult result) {
        // Both are called for every result, so an activity gets it once, in the one it overrides.
        handleQueryResult(result);
        onPayResult(result);
    }
}
