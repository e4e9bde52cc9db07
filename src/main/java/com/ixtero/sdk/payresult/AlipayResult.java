package com.ixtero.sdk.payresult;

import java.util.Map;

/** The Alipay SDK's payV2 answer: resultStatus ("9000" paid) and result. */
public class AlipayResult {
    private final String resultStatus;
    private final String resultInfo;

    public AlipayResult(Map<String, String> raw) {
        // A map without a key leaves that field null; raw itself must not be null.
        resultStatus = raw.get("resultStatus");
        resultInfo = raw.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
