/*
 * Fetches one page of BoxGiftInfo entries with command 10303 from ApiHosts.getBaseUrl(), after
 * adding the current app id as toappid.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.BoxGiftInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.SdkFacade;

public class GiftBoxRequest extends PagedListRequest<BoxGiftInfo> {

	public GiftBoxRequest() {
	}

	public GiftBoxRequest requestGiftBox(int cmd, String lastId, int pageSize) {
		putParam("toappid", SdkFacade.getAppId());
		requestPage(ApiHosts.getBaseUrl(), 10303, cmd, lastId, pageSize, BoxGiftInfo.class);
		return this;
	}
}
