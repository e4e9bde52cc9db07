package com.torvovio.api.enums;

/**
 * Carried in RespParams.payStatus; only FAIL and UNKNOWN come with error details.
 */
public enum PayStatus {
    SUCCESS, FAIL, CANCEL, UNKNOWN
}
