/*
 * Loads one page of red-packet claim records for a user, using the presenter's page size. A
 * successful response without a list becomes an empty PageResult, while a null or failed response
 * returns null.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.common.entity.RedClaimRecordInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.api3.RedClaimRecordRequest;

public class RedClaimRecordPresenter extends ListPresenter<RedClaimRecordPresenter.RedClaimRecordView,
        RedClaimRecordInfo> {

    public RedClaimRecordPresenter(RedClaimRecordView mView) {
        super(mView);
    }

    @Override
    public PageResult<RedClaimRecordInfo> loadPage(int num, String userId) {
        RedClaimRecordRequest resp = new RedClaimRecordRequest().fetchRedClaimRecords(num, userId, getPageSize());
        if (resp != null && resp.isSuccess()) {
            if (resp.getList() == null) {
                resp.setPageResult(new PageResult<RedClaimRecordInfo>());
            }
            return resp.getList();
        }
        return null;
    }

    public interface RedClaimRecordView extends ListPresenter.ListView2<RedClaimRecordInfo> {

    }
}
