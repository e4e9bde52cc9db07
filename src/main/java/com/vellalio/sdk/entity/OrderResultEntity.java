package com.vellalio.sdk.entity;

/**
 * State of an order: SUCCESS or 1 paid, FAIL or 2 failed, NOTPAY or 0 unpaid.
 */
public class OrderResultEntity {
    /**
     * The status arrives either as a word or as a digit, so checks must accept both forms.
     */
    public String status;
}
