/*
 * Holds at most one view reference between attachView and detachView; getView returns null when
 * detached, so callers check isViewAttached first.
 */
package com.rennonix.hongbao.base;

import com.base.sdk.mvp.IBaseView;

/**
 * MVP BasePresenter
 */
public class BasePresenter<V extends IBaseView> {

    private V bindView;

    /**
     * 绑定视图
     */
    public void attachView(V mvpView) {
        bindView = mvpView;
    }

    /**
     * 脱离视图
     */
    public void detachView() {
        bindView = null;
    }

    public boolean isViewAttached() {
        return bindView != null;
    }

    /**
     * 获取当前绑定的视图
     */
    public V getView() {
        return bindView;
    }


}
