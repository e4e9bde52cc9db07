/*
 * Fetches one page of VoucherInfo entries with command 10703 from ApiHosts.getBaseUrl(), after
 * adding the app id as toappid and the type value to the parameters.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.SdkFacade;

public class VoucherTypeRequest extends PagedListRequest<VoucherInfo> {

	public VoucherTypeRequest() {
	}

	public VoucherTypeRequest requestVoucherType(int type, int cmd, String lastId, int pageSize) {
		putParam("toappid", SdkFacade.getAppId());
		putParam("type", type);
		requestPage(ApiHosts.getBaseUrl(), 10703, cmd, lastId, pageSize, VoucherInfo.class);
		return this;
	}
}
