/*
 * Fetches one page of red-packet claim records through PagedListRequest, using command 2406 on the
 * union base URL and decoding items as RedClaimRecordInfo.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RedClaimRecordInfo;

public class RedClaimRecordRequest extends PagedListRequest<RedClaimRecordInfo> {

    public RedClaimRecordRequest fetchRedClaimRecords(int pageIndex, String period, int pageSize) {
        requestPage(ApiHosts.getUnionBaseUrl(),
                2406,
                pageIndex,
                period,
                pageSize, RedClaimRecordInfo.class);

        return this;
    }
}
