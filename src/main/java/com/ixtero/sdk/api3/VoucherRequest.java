/*
 * Fetches one page of VoucherInfo entries with command 305 from the union base URL via
 * requestList. The app id as toappid and the money amount are added to the parameters first.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.core.SdkFacade;

public class VoucherRequest extends PagedListRequest<VoucherInfo> {

	public VoucherRequest() {
	}

	public VoucherRequest requestVoucher(int money, int cmd, String lastId, int pageSize) {
		putParam("toappid", SdkFacade.getAppId());
		putParam("money", money);
		requestList(305, cmd, lastId, pageSize, VoucherInfo.class);
		return this;
	}
}
