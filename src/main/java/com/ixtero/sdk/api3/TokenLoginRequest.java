package com.ixtero.sdk.api3;

/**
 * Sign-in authorised in the box app (cmd 129): the box hands over its remote id for this app and device.
 */
public class TokenLoginRequest extends BaseUserRequest {

    public TokenLoginRequest tokenLogin(String appId, String deviceId, String remoteId) {
        // The three ids go unencrypted, and any null one is left out.
        sendUserCommand(129, "boxappid", appId, "deviceid", deviceId, "remoteid", remoteId);
        return this;
    }

    /** True when the server answered (so a refusal means the authorisation is over), false when no reply came. */
    public boolean isFinished() {
        return !isResponseEmpty();
    }
}
