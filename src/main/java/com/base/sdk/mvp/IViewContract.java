package com.base.sdk.mvp;

/**
 * View contracts shared by the SDK screens.
 */
public interface IViewContract {

    /**
     * A paged list: the presenter says when no page is left and when there is no data at all.
     */
    interface IRefreshView extends IBaseView {
        void enableNoMore(boolean noMore);

        /**
         * true means the list has no data at all, not just no further page.
         */
        void notDate(boolean isNotData);
    }
}
