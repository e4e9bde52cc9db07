/*
 * Loads one page of game rebate entries for a user, using the presenter's page size. A successful
 * response without a list is turned into an empty PageResult, so callers get an empty page instead
 * of null. A null or failed response returns null.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.common.entity.GameRebateInfo;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.api3.GameRebateRequest;

public class GameRebatePresenter extends ListPresenter<GameRebatePresenter.GameRebateView,
        GameRebateInfo> {

    public GameRebatePresenter(GameRebateView mView) {
        super(mView);
    }

    @Override
    public PageResult<GameRebateInfo> loadPage(int num, String userId) {
        GameRebateRequest resp = new GameRebateRequest().fetchGameRebates(num, userId, getPageSize());
        if (resp != null && resp.isSuccess()) {
            if (resp.getList() == null) {
                resp.setPageResult(new PageResult<GameRebateInfo>());
            }
            return resp.getList();
        }
        return null;
    }

    public interface GameRebateView extends ListPresenter.ListView2<GameRebateInfo> {

    }
}
