/*
 * Loads paged member entries for the ListPresenter base with the member request, page number, load
 * key and page size. It adds no broadcast actions of its own.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.KuGouMemberRequest2;
import com.ixtero.sdk.common.entity.KuGouMemberInfo;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.ListPresenter;

public class KuGouMemberRefreshPresenter extends ListPresenter<KuGouMemberRefreshPresenter.KuGouMemberRefreshView, KuGouMemberInfo> {

    public KuGouMemberRefreshPresenter(KuGouMemberRefreshView view) {
        super(view);
    }

    @Override
    public PageResult<KuGouMemberInfo> loadPage(int page, String loadKey) {
        KuGouMemberRequest2 request = new KuGouMemberRequest2().requestKuGouMember(page, loadKey, getPageSize());
        if (request != null && request.isSuccess()) {
            if (request.getPageResult() == null) {
                request.setPageResult(new PageResult<KuGouMemberInfo>());
            }
            return request.getPageResult();
        }
        return null;
    }

    public interface KuGouMemberRefreshView extends ListPresenter.ListView2<KuGouMemberInfo> {
    }
}
