/*
 * Serves three gift operations to one view: paged gift lists for the ListPresenter base, a
 * one-shot gift-code lookup, and claiming a gift by code. Both one-shot operations run their
 * request through AsyncTaskHelper and deliver the outcome through GiftView callbacks.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.GiftRequest;
import com.ixtero.sdk.api3.GiftRequest2;
import com.ixtero.sdk.api3.WeChatGiftCodeRequest;
import com.ixtero.sdk.common.entity.GiftInfo;
import com.ixtero.sdk.common.entity.WeChatGiftCodeInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.ListPresenter;

public class GiftPresenter2 extends ListPresenter<GiftPresenter2.GiftView, GiftInfo> {


    public GiftPresenter2(GiftView view) {
        super(view);
    }

    @Override
    public PageResult<GiftInfo> loadPage(int page, String loadKey) {
        GiftRequest2 request = new GiftRequest2().fetchGifts(page, loadKey, getPageSize());
        if (request != null && request.isSuccess()) {
            if (request.getPageResult() == null) {
                request.setPageResult(new PageResult<GiftInfo>());
            }
            return request.getPageResult();
        }
        return null;
    }

    /**
     * 查询微信礼品
     */
    public void fetchWeChatGiftCode() {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<WeChatGiftCodeRequest>() {
            @Override
            public WeChatGiftCodeRequest run() {
                return new WeChatGiftCodeRequest().requestGiftCode();
            }
        }, new AsyncTaskHelper.ResultCallback<WeChatGiftCodeRequest>() {
            @Override
            public void onResult(WeChatGiftCodeRequest request) {
                if (mView == null) {
                    return;
                }
                // While a view is attached, it is told once per lookup: with the info on success
                // and with null on any failure, so it must accept a null argument.
                if (request != null && request.isSuccess()) {
                    mView.onWeChatGiftCodeLoaded(request.getGiftCodeInfo());
                } else {
                    mView.onWeChatGiftCodeLoaded((WeChatGiftCodeInfo) null);
                }
            }
        });
    }

    public void claimGiftCode(final String giftCode) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<GiftRequest>() {
            @Override
            public GiftRequest run() {
                return new GiftRequest().fetchGift(giftCode);
            }
        }, new AsyncTaskHelper.ResultCallback<GiftRequest>() {
            @Override
            public void onResult(GiftRequest request) {
                // On failure a toast shows the server message. A null response produces neither a
                // toast nor a view callback.
                if (request != null && request.isSuccess()) {
                    mView.onGiftLoaded(request.getGift());
                } else if (request != null) {
                    showToast(request.getMessage());
                }
            }
        });
    }

    /**
     * 礼品
     */
    public interface GiftView extends ListPresenter.ListView2<GiftInfo> {
        void onGiftLoaded(GiftInfo giftInfo);

        void onWeChatGiftCodeLoaded(WeChatGiftCodeInfo weChatGiftCodeInfo);
    }
}
