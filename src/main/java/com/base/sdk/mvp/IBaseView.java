package com.base.sdk.mvp;

import android.content.Context;

/**
 * The view side of a presenter: loading state, messages, and the screen's context.
 */
public interface IBaseView {
    /**
     * The no-argument overload below shows the loader without a tip.
     */
    void showLoading(String tip);

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showErr();

    Context getContext();

    void close();
}
