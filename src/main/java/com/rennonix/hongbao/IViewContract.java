package com.rennonix.hongbao;

import com.base.sdk.mvp.IBaseView;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.bean.response.MyHongBaoBean;
import com.rennonix.hongbao.bean.response.WithdrawBean;

import java.util.List;

/**
 * The red-envelope screens' view contracts. IRefreshView is com.base.sdk's, inherited, so that the
 * screens built on BaseFirstFragment are the list views the presenters cast to.
 */
public interface IViewContract extends com.base.sdk.mvp.IViewContract {

    /**
     * A list screen; the refresh behaviour comes from IRefreshView.
     */
    interface IRefreshDataView<T> extends IRefreshView {
        void list(List<T> list);
    }

    /**
     * The same data(...) shape as IMyHongBao and IWithdrawView, which fix the type.
     */
    interface IDataView<T> extends IBaseView {
        void data(T data);
    }

    interface IEmptyView extends IBaseView {
        void empty();
    }

    interface IBaseInfoView extends IBaseView {
        void baseInfo(BaseInfoBean baseInfoBean);
    }

    interface IMyHongBao extends IBaseView {
        void data(MyHongBaoBean myHongBaoBean);
    }

    interface IWithdrawView extends IBaseView {
        void data(WithdrawBean withdrawBean);
    }
}
