/*
 * Supplies pages of currency-consumption records to the list base class, which calls loadPage with
 * a page index and user id and provides the page size.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.CoinConsumeRequest;
import com.ixtero.sdk.common.entity.CoinConsumeInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

/**
 * 货币消费记录处理逻辑
 */
public class CoinConsumePresenter extends ListPresenter<CoinConsumePresenter.CoinConsumeView, CoinConsumeInfo> {
    public CoinConsumePresenter(CoinConsumeView view) {
        super(view);
    }

    @Override
    public PageResult<CoinConsumeInfo> loadPage(int pageIndex, String userId) {
        CoinConsumeRequest request = new CoinConsumeRequest().requestCoinConsume(pageIndex, userId, getPageSize());
        // A null or failed request returns null. A successful one always returns a non-null page,
        // with an empty page substituted when the response carried none.
        if (request != null && request.isSuccess()) {
            if (request.getPageResult() == null) {
                request.setPageResult(new PageResult<CoinConsumeInfo>());
            }
            return request.getPageResult();
        }
        return null;
    }

    public interface CoinConsumeView extends ListView2<CoinConsumeInfo> {
    }
}
