/*
 * Fetches one page of RedTiXianRecordInfo records with command 2408 from the union host through
 * PagedListRequest.requestPage, then returns itself.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RedTiXianRecordInfo;

/**
 * 提现详细列表
 */
public class RedWithdrawRecordRequest extends PagedListRequest<RedTiXianRecordInfo> {

    public RedWithdrawRecordRequest fetchWithdrawRecords(int start, String localId, int count) {
        super.requestPage(ApiHosts.getUnionBaseUrl(), 2408,start, localId, count, RedTiXianRecordInfo.class);
        return this;
    }
}
