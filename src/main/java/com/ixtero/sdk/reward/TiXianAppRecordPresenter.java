/*
 * Serves one page of withdrawal app records to the list-presenter base, fetching by page number,
 * record id and the base's page size, and returning the page the request holds under getCallback.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.RedWithdrawAppRecordRequest;
import com.ixtero.sdk.common.entity.RedTiXianAppRecordInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

public class TiXianAppRecordPresenter extends ListPresenter<TiXianAppRecordPresenter.TiXianAppRecordView,
        RedTiXianAppRecordInfo> {

    public interface TiXianAppRecordView extends ListView2<RedTiXianAppRecordInfo> {
    }

    public TiXianAppRecordPresenter(TiXianAppRecordView view) {
        super(view);
    }

    @Override
    public PageResult<RedTiXianAppRecordInfo> loadPage(int pageNo, String recId) {
        RedWithdrawAppRecordRequest withdrawAppRecordRequest = new RedWithdrawAppRecordRequest()
                .fetchWithdrawAppRecords(pageNo, recId, getPageSize());
        // Null marks a missing or failed request, kept distinct from an empty page.
        if (withdrawAppRecordRequest == null || !withdrawAppRecordRequest.isSuccess()) {
            return null;
        }
        // A successful reply lacking a page gets an empty one, so success never yields null.
        if (withdrawAppRecordRequest.getCallback() == null) {
            withdrawAppRecordRequest.setCallback(new PageResult<RedTiXianAppRecordInfo>());
        }
        return withdrawAppRecordRequest.getCallback();
    }
}
