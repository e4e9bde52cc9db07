package com.vellalio.sdk.mvp.Iface;

import android.content.Context;

import com.vellalio.sdk.listener.OnInterfaceCalled;

/**
 * Logs the current token out on the server.
 */
public interface ILogoutPresenter {
    /**
     * The callback is given the result of the server logout request.
     */
    void logout(Context context, OnInterfaceCalled call);
}
