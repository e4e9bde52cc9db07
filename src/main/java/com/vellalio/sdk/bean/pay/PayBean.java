package com.vellalio.sdk.bean.pay;

/**
 * A platform-coin order placed: the same reply as a game order's.
 */
public class PayBean extends PayEntity {
}
