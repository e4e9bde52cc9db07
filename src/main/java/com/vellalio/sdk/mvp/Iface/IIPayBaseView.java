package com.vellalio.sdk.mvp.Iface;

/**
 * The pay screen as its presenter sees it.
 */
public interface IIPayBaseView extends IBaseView {
    /**
     * Lets the presenter ask the pay screen to show its progress dialog.
     */
    void showProgressDialog();
}
