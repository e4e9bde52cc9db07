/*
 * Builds the voucher list from one coupon request and offers three claim actions. loadPage
 * flattens the coupon response into tagged wrappers: the novice coupon as type 1, the monthly one
 * as 2, and each game coupon as 3. Each claim method calls a different request. On success it
 * shows a fixed toast and tells the view which id was claimed; on failure it shows the server
 * message.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.DetailRequest;
import com.ixtero.sdk.api3.GameCouponRequest;
import com.ixtero.sdk.api3.GameDetailRequest;
import com.ixtero.sdk.api3.GameListRequest;
import com.ixtero.sdk.common.entity.GameCouponInfo;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.common.entity.VoucherInfoWrap;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.ListPresenter;

import java.util.ArrayList;
import java.util.List;

public class VoucherPresenter2 extends ListPresenter<VoucherPresenter2.VoucherView, VoucherInfoWrap> {


    public VoucherPresenter2(VoucherView view) {
        super(view);
    }

    @Override
    public PageResult<VoucherInfoWrap> loadPage(int page, String loadKey) {
        GameCouponRequest request = new GameCouponRequest().fetchCoupon();
        if (request != null && request.isSuccess()) {
            PageResult<VoucherInfoWrap> pageResult = new PageResult<>();
            // When the response has no coupon body, the returned page has no list set but is still
            // non-null, unlike the null returned for a failed request.
            if (request.getCoupon() != null) {
                List<VoucherInfoWrap> list = new ArrayList<>();
                GameCouponInfo couponInfo = request.getCoupon();
                if (couponInfo.getNoviceCoupon() != null) {
                    // List order is novice, then monthly, then game coupons in response order. For
                    // example, a novice coupon, no monthly coupon and two game coupons give types
                    // 1, 3, 3.
                    list.add(new VoucherInfoWrap(couponInfo.getNoviceCoupon(), 1));
                }
                if (couponInfo.getMonthCoupon() != null) {
                    list.add(new VoucherInfoWrap(couponInfo.getMonthCoupon(), 2));
                }
                if (couponInfo.getGameCoupon() != null && couponInfo.getGameCoupon().size() > 0) {
                    for (VoucherInfo voucherInfo: couponInfo.getGameCoupon()) {
                        list.add(new VoucherInfoWrap(voucherInfo, 3));
                    }
                }
                pageResult.setList(list);
            }
            return pageResult;
        }
        return null;
    }

    public void claimTicket(final String gameId) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<GameDetailRequest>() {
            @Override
            public GameDetailRequest run() {
                return new GameDetailRequest().fetchGameDetail(gameId);
            }
        }, new AsyncTaskHelper.ResultCallback<GameDetailRequest>() {
            @Override
            public void onResult(GameDetailRequest request) {
                if (mView == null) {
                    return;
                }
                // The id passed to onClaimed is the one given to this method, not one read from
                // the response.
                if (request.isSuccess()) {
                    // Fixed success text telling the user the claim succeeded and to use it in the
                    // game.
                    showToast("已领取成功，请到游戏里使用");
                    mView.onClaimed(gameId);
                } else {
                    showToast(request.getMessage());
                }
            }
        });
    }

    public void claimCoupon(final String couponId) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<GameListRequest>() {
            @Override
            public GameListRequest run() {
                return new GameListRequest().fetchGameList(couponId);
            }
        }, new AsyncTaskHelper.ResultCallback<GameListRequest>() {
            @Override
            public void onResult(GameListRequest request) {
                if (mView == null) {
                    return;
                }
                // Same success and failure handling as claimTicket; only the request sent differs.
                if (request.isSuccess()) {
                    showToast( "已领取成功，请到游戏里使用");
                    mView.onClaimed(couponId);
                } else {
                    showToast(request.getMessage());
                }
            }
        });
    }

    public void claimBox(final String boxId) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<DetailRequest>() {
            @Override
            public DetailRequest run() {
                return new DetailRequest().fetchDetail(boxId);
            }
        }, new AsyncTaskHelper.ResultCallback<DetailRequest>() {
            @Override
            public void onResult(DetailRequest request) {
                if (mView == null) {
                    return;
                }
                // Same handling again, with a DetailRequest built from boxId.
                if (request.isSuccess()) {
                    showToast( "已领取成功，请到游戏里使用");
                    mView.onClaimed(boxId);
                } else {
                    showToast(request.getMessage());
                }
            }
        });
    }

    /**
     * 代金券
     */
    public interface VoucherView extends ListPresenter.ListView2<VoucherInfoWrap> {
        /**
         * voucherId is whichever id the claim method received: a game id, a coupon id or a box id.
         */
        void onClaimed(String voucherId);
    }
}
