/*
 * Fetches one page of rebate entries for the current app through PagedListRequest, using command
 * 10601 on the default base URL and decoding items as GameRebateInfo.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.GameRebateInfo;
import com.ixtero.sdk.core.SdkFacade;

public class GameRebateRequest extends PagedListRequest<GameRebateInfo> {

    public GameRebateRequest fetchGameRebates(int pageIndex, String minor, int pageSize) {
        // Long.valueOf throws NumberFormatException if the app id string is not a decimal number.
        putParam("toappid", Long.valueOf(SdkFacade.getAppId()));
        requestPage(ApiHosts.getBaseUrl(),
                10601,
                pageIndex,
                minor,
                pageSize, GameRebateInfo.class);

        return this;
    }
}
