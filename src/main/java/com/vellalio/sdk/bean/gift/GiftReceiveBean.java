package com.vellalio.sdk.bean.gift;

/**
 * Code of a gift pack taken.
 */
public class GiftReceiveBean {
    public String code;
}
