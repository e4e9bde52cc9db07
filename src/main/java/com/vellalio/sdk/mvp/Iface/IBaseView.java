package com.vellalio.sdk.mvp.Iface;

/**
 * The SDK's name for com.base.sdk.mvp.IBaseView.
 */
public interface IBaseView extends com.base.sdk.mvp.IBaseView {
}
