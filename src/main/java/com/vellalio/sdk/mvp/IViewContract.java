package com.vellalio.sdk.mvp;

import com.base.sdk.mvp.IBaseView;
import com.vellalio.sdk.bean.gift.GiftItem;
import com.vellalio.sdk.bean.gift.MyGiftItem;
import com.vellalio.sdk.bean.my.IssueItem;
import com.vellalio.sdk.bean.my.MessageDetailsBean;
import com.vellalio.sdk.bean.my.MessageItem;
import com.vellalio.sdk.bean.pay.PayDetailsItem;
import com.vellalio.sdk.bean.voucher.MyVoucherItem;
import com.vellalio.sdk.bean.voucher.VoucherItem;
import com.vellalio.sdk.bean.water.OrderInfoBean;
import com.vellalio.sdk.bean.water.OrderItem;

import java.util.List;

/**
 * The SDK's view contracts. IRefreshView is com.base.sdk's, inherited, so that the screens built
 * on BaseFirstFragment are the list views the presenters cast to.
 */
public interface IViewContract extends com.base.sdk.mvp.IViewContract {

    /**
     * Only IUserView extends IBaseView; the other views below are plain callbacks without the
     * base-view methods.
     */
    interface IUserView extends IBaseView {
    }

    interface IGiftView {
        void giftList(List<GiftItem> list);
    }

    interface IMyGiftView {
        void myGiftList(List<MyGiftItem> list);
    }

    interface IVoucherView {
        void voucherList(List<VoucherItem> list);
    }

    interface IMyVoucherView {
        void myVoucherList(List<MyVoucherItem> list);
    }

    interface IOrderView {
        void orderList(List<OrderItem> list);
    }

    interface IWaterDetailsView {
        void waterDetails(OrderInfoBean bean);
    }

    interface IPlatformPayView {
        void platformPayList(List<PayDetailsItem> list);
    }

    interface IMessageView {
        void message(List<MessageItem> list);
    }

    interface IMessageDetailsView {
        void messageDetails(MessageDetailsBean bean);
    }

    interface IServiceView {
        void service(List<IssueItem> list);
    }
}
