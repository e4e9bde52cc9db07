/*
 * Supplies one page of game notices to the shared list-presenter base by running a notice request
 * with the given page number, record id and the base's page size, and returning the page result
 * the request holds.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.GameNoticeRequest;
import com.ixtero.sdk.common.entity.GameNoticeInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

public class GameNoticePresenter extends ListPresenter<GameNoticePresenter.GameNoticeView, GameNoticeInfo> {

    public interface GameNoticeView extends ListView2<GameNoticeInfo> {
    }

    public GameNoticePresenter(GameNoticeView view) {
        super(view);
    }

    @Override
    public PageResult<GameNoticeInfo> loadPage(int pageNo, String recId) {
        GameNoticeRequest gameNoticeRequest = new GameNoticeRequest()
                .fetchGameNotices(pageNo, recId, getPageSize());
        // A missing or failed request yields null rather than an empty page, so a failure stays
        // distinct from a page with no notices.
        if (gameNoticeRequest == null || !gameNoticeRequest.isSuccess()) {
            return null;
        }
        // A successful reply without a page result gets an empty PageResult, so success never
        // returns null.
        if (gameNoticeRequest.getPageResult() == null) {
            gameNoticeRequest.setPageResult(new PageResult<GameNoticeInfo>());
        }
        return gameNoticeRequest.getPageResult();
    }
}
