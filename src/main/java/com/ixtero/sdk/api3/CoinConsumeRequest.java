/*
 * Fetches one page of CoinConsumeInfo records with command 10511 from ApiHosts.getBaseUrl(), first
 * adding the current app id as toappid to the shared paged-list parameters.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.CoinConsumeInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.SdkFacade;

public class CoinConsumeRequest extends PagedListRequest<CoinConsumeInfo> {

	public CoinConsumeRequest() {
	}

	public CoinConsumeRequest requestCoinConsume(int cmd, String lastId, int pageSize) {
		putParam("toappid", SdkFacade.getAppId());
		requestPage(ApiHosts.getBaseUrl(), 10511, cmd, lastId, pageSize, CoinConsumeInfo.class);
		return this;
	}
}
