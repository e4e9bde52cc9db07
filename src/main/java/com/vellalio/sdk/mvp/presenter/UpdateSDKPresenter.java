/*
 * Holds the SDK version as the number 17 and as a display name string.
 */
package com.vellalio.sdk.mvp.presenter;

import com.rennonix.hongbao.base.BasePresenter;

public class UpdateSDKPresenter extends BasePresenter {
    /**
     * SDK版本号
     */
    public static final int SDK_VERSION = 17;
    public static final String SDK_VERSION_NAME =
            "v3.2.1.1";
}
