// Stand-in for the Alipay SDK's PayTask (billing SDK): no payment can be made on this host, so payV2 answers
// resultStatus "6001" (the user left without paying) unless a test has called setPaid(true), which makes the next
// answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "not paid");
        paid = false;
        return result;
    }

    /**
     * This gives fixed text; the real PayTask returns its SDK version.
     */
    public String getVersion() {
        return "stand-in";
    }
}
