/*
 * Supplies ListPresenter with pages of vouchers of a given type, making one VoucherRequest call
 * per page.
 */
package com.ixtero.sdk.login;

import com.ixtero.sdk.api3.VoucherRequest;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.paging.PageResult;

public class VoucherLoader
        extends ListPresenter<VoucherLoader.VoucherLoaderView, VoucherInfo> {

    /**
     * A public, mutable field, so a new value applies from the next loadPage call.
     */
    public int type;

    public VoucherLoader(VoucherLoaderView view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public PageResult<VoucherInfo> loadPage(int curPage, String lastPreloadId) {
        VoucherRequest response = new VoucherRequest().requestVoucher(type, curPage, lastPreloadId, getPageSize());
        if (response != null && response.isSuccess()) {
            if (response.getData() == null) {
                response.setData(new PageResult<VoucherInfo>());
            }
            return response.getData();
        }
        return null;
    }

    public interface VoucherLoaderView extends ListPresenter.ListView2<VoucherInfo> {}
}
