package com.vellalio.sdk.entity;

/**
 * Whether the user's real name is verified (1).
 */
public class RealNameEntity {
    /**
     * Only 1 means verified.
     */
    public int isVerified;
}
