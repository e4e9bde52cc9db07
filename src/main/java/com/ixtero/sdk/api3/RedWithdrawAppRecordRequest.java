/*
 * Fetches one page of RedTiXianAppRecordInfo records with command 2407 from the union host through
 * PagedListRequest.requestPage, returning itself for chaining.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RedTiXianAppRecordInfo;

/**
 * 平台提现详细列表
 */
public class RedWithdrawAppRecordRequest extends PagedListRequest<RedTiXianAppRecordInfo> {

    public RedWithdrawAppRecordRequest fetchWithdrawAppRecords(int start, String localId, int count) {
        super.requestPage(ApiHosts.getUnionBaseUrl(), 2407, start, localId, count, RedTiXianAppRecordInfo.class);
        return this;
    }
}
