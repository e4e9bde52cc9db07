package com.vellalio.sdk.listener;

/**
 * What a login hands to the game: the session token, the user name and the offline deadline
 * (Unix seconds, 0 for none).
 */
public class LoginResult {
    public String token;
    public String username;
    public long offlinetime;
}
