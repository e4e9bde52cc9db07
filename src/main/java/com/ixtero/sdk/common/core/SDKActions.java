/*
 * Defines the action strings the SDK uses for login, logout, user info, member and rebate results,
 * and float view and game entry events, each built as the shared prefix plus its own name, so
 * LOGIN_SUCCESS holds com.ixtero.sdk.LOGIN_SUCCESS.
 */
package com.ixtero.sdk.common.core;

import android.content.Intent;

/**
 * 广播事件Action
 */

public class SDKActions extends Intent {

    /**
     * Every action starts with this prefix, so a receiver must match the full prefixed string, not
     * the bare suffix.
     */
    private static final String COMMON_PREFIX = "com.ixtero.sdk.";

    public static final String LOGIN_SUCCESS = COMMON_PREFIX + "LOGIN_SUCCESS";
    public static final String LOGIN_CANCEL = COMMON_PREFIX + "LOGIN_CANCEL";

    public static final String LOGOUT_SUCCESS = COMMON_PREFIX + "LOGOUT_SUCCESS";
    public static final String USER_INFO_CHANGED = COMMON_PREFIX + "USER_INFO_CHANGED";

    public static final String GET_KuGou_MEMBER_SUCCESS = COMMON_PREFIX + "GET_KuGou_MEMBER_SUCCESS";
    public static final String APPLY_REBATE_SUCCESS = COMMON_PREFIX + "APPLY_REBATE_SUCCESS";

    public static final String SHOW_FLOAT_VIEW = COMMON_PREFIX + "SHOW_FLOAT_VIEW";
    public static final String HIDE_FLOAT_VIEW = COMMON_PREFIX + "HIDE_FLOAT_VIEW";
    public static final String ENTER_GAME = COMMON_PREFIX + "ENTER_GAME";

}
