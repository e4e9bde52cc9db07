package com.torvovio.api.dto;

import com.torvovio.api.enums.ErrorCode;
import com.torvovio.api.enums.PayStatus;

/** The outcome handed to the PayResultListener; errorCode and errorMsg are set only for FAIL and UNKNOWN. */
public class RespParams {
    /**
     * All three fields start null until set.
     */
    public PayStatus payStatus;
    public ErrorCode errorCode;
    public String errorMsg;
}
