package com.vellalio.sdk.bean.my;

import com.vellalio.sdk.entity.UserInfo;

/**
 * The user centre's data: the account, whether a phone must be bound (bindMobile 1), the service
 * page and the count of unread messages.
 */
public class UserInfoBean {
    public UserInfo userInfo;
    public int bindMobile;
    public String url;
    public int systemMessageCount;

    /**
     * Only the value 1 means a phone must be bound.
     */
    public boolean isBindMobile() {
        return bindMobile == 1;
    }
}
