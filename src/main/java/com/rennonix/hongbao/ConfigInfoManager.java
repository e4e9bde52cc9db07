package com.rennonix.hongbao;

import com.rennonix.hongbao.bean.response.RoleInfoBean;

/**
 * The signed-in user's red-envelope session: who, the token the server gave, the key requests are
 * signed with, and the role last reported.
 */
public class ConfigInfoManager {
    public static String userName;
    /**
     * null before init and after logout; until it is set, requests carry no token.
     */
    public static String redToken;
    public static String appKey;
    public static RoleInfoBean roleInfo;
}
