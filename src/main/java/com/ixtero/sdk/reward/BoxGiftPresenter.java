/*
 * Supplies pages of box gifts to the ListPresenter base by calling the gift-box request with the
 * page number, load key and page size.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.GiftBoxRequest;
import com.ixtero.sdk.common.entity.BoxGiftInfo;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.ListPresenter;

public class BoxGiftPresenter extends ListPresenter<BoxGiftPresenter.BoxGiftView, BoxGiftInfo> {

    public BoxGiftPresenter(BoxGiftView view) {
        super(view);
    }

    @Override
    public PageResult<BoxGiftInfo> loadPage(int page, String loadKey) {
        GiftBoxRequest request = new GiftBoxRequest().requestGiftBox(page, loadKey, getPageSize());
        if (request != null && request.isSuccess()) {
            if (request.getPageResult() == null) {
                request.setPageResult(new PageResult<BoxGiftInfo>());
            }
            return request.getPageResult();
        }
        return null;
    }

    /**
     * 礼盒
     */
    public interface BoxGiftView extends ListPresenter.ListView2<BoxGiftInfo> {
    }
}
