/*
 * Starts a background fetch of the item list and discards the outcome, because the task runner is
 * given no callback.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.ItemListRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class AccountRefreshHelper {
    /**
     * 后台拉取列表数据，不处理结果
     */
    public void refreshAccount(){
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ItemListRequest>() {
            @Override
            public ItemListRequest run() {
                return new ItemListRequest().fetchList();
            }
        }, null);
    }
}
