package com.vellalio.sdk.bean.account;

import java.util.List;

/**
 * The accounts bound to a phone (forgotten-password reply).
 */
public class UserListEntity {
    /**
     * The field is named userEntity but holds UserNumberEntity items.
     */
    public List<UserNumberEntity> userEntity;
}
