package com.ixtero.sdk.api3;

import com.ixtero.sdk.common.user.UserInfo;

/**
 * Reloads the signed-in user (cmd 117, as in OrderStatusRequest), e.g. after a guest account was made.
 */
public class SessionRequest extends BaseUserRequest {

    public SessionRequest requestSession() {
        // Sends cmd 117 with no fields. The reply sets the user as in BaseUserRequest.
        sendUserCommand(117);
        return this;
    }

    public UserInfo getUserInfo() {
        return getUser();
    }
}
