package com.rennonix.hongbao;

/**
 * Base of every request path, ending with "/"; HongBaoSDKManager.init sets it from the settings
 * (res/values/hongbao_settings.xml).
 */
public class Constants {
    /**
     * null until HongBaoSDKManager.init runs; requests built before that have no base.
     */
    public static String API_BASE_URL;
}
