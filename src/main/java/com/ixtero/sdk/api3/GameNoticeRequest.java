package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.GameNoticeInfo;

/**
 * The game's notices, a page at a time (cmd 803).
 */
public class GameNoticeRequest extends PagedListRequest<GameNoticeInfo> {

    /**
     * page and lastId go to requestList unchanged, with pageSize items per page.
     */
    public GameNoticeRequest fetchGameNotices(int page, String lastId, int pageSize) {
        requestList(803, page, lastId, pageSize, GameNoticeInfo.class);
        return this;
    }
}
