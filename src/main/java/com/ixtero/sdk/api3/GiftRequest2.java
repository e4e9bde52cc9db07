/*
 * Fetches a page of GiftInfo items with command 603 through PagedListRequest.requestList.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.GiftInfo;

public class GiftRequest2 extends PagedListRequest<GiftInfo> {
    public GiftRequest2 fetchGifts(int start, String localId, int count) {
        return (GiftRequest2) super.requestList(603,start, localId, count, GiftInfo.class);
    }
}
