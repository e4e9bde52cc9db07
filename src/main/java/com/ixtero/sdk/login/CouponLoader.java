/*
 * Supplies ListPresenter with pages of vouchers of one fixed type, making one VoucherTypeRequest
 * call per page.
 */
package com.ixtero.sdk.login;

import com.ixtero.sdk.api3.VoucherTypeRequest;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.paging.PageResult;

public class CouponLoader
        extends ListPresenter<CouponLoader.CouponLoaderView, VoucherInfo> {

    /**
     * Voucher type sent with every page request, fixed at construction.
     */
    public final int type;

    public CouponLoader(CouponLoaderView view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public PageResult<VoucherInfo> loadPage(int curPage, String lastPreloadId) {
        VoucherTypeRequest response = new VoucherTypeRequest()
                .requestVoucherType(type, curPage, lastPreloadId, getPageSize());
        if (response != null && response.isSuccess()) {
            if (response.getData() == null) {
                response.setData(new PageResult<VoucherInfo>());
            }
            return response.getData();
        }
        return null;
    }

    public interface CouponLoaderView
            extends ListPresenter.ListView2<VoucherInfo> {
    }
}
