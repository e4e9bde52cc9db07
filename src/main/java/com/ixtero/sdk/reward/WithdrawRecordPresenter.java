/*
 * Serves one page of withdrawal records to the list-presenter base, fetching by page number,
 * record id and the base's page size, and returning the page the request holds under getCallback.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.RedWithdrawRecordRequest;
import com.ixtero.sdk.common.entity.RedTiXianRecordInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

public class WithdrawRecordPresenter extends ListPresenter<WithdrawRecordPresenter.WithdrawRecordView,
        RedTiXianRecordInfo> {

    public interface WithdrawRecordView extends ListView2<RedTiXianRecordInfo> {
    }

    public WithdrawRecordPresenter(WithdrawRecordView view) {
        super(view);
    }

    @Override
    public PageResult<RedTiXianRecordInfo> loadPage(int pageNo, String recId) {
        RedWithdrawRecordRequest withdrawRecordRequest = new RedWithdrawRecordRequest()
                .fetchWithdrawRecords(pageNo, recId, getPageSize());
        // Null marks a missing or failed request, kept distinct from an empty page.
        if (withdrawRecordRequest == null || !withdrawRecordRequest.isSuccess()) {
            return null;
        }
        // A successful reply lacking a page gets an empty one, so success never yields null.
        if (withdrawRecordRequest.getCallback() == null) {
            withdrawRecordRequest.setCallback(new PageResult<RedTiXianRecordInfo>());
        }
        return withdrawRecordRequest.getCallback();
    }
}
