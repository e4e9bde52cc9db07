/*
 * Requests one page of member records with command 1304 through requestList, so it goes to the
 * union base URL.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.entity.KuGouMemberInfo;

public class KuGouMemberRequest2 extends PagedListRequest<KuGouMemberInfo> {

	public KuGouMemberRequest2() {
	}

	public KuGouMemberRequest2 requestKuGouMember(int cmd, String lastId, int pageSize) {
		// The cmd argument fills the page slot of requestList.
		super.requestList(1304, cmd, lastId, pageSize, KuGouMemberInfo.class);
		return this;
	}
}
