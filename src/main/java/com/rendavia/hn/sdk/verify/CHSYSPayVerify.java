package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.constants.UrlConstants;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;
import com.rendavia.hn.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK's server whether the order saved before the web pay page (key jerKo97) is paid.
 */
public class CHSYSPayVerify {

    /** When it is, nothing stays pending and the game hears 10; otherwise it stays pending. */
    public static void getPayState() {
        final Object saved = CHSharedPreferencess.getSharedPreferencesByObject(HNMGSDK.getInstance().getActivity(), "jerKo97");
        // If nothing is saved, or the saved value is not an order, no request goes out and the
        // pending list is left as it is.
        if (!(saved instanceof CHPayParamsBean)) {
            return;
        }
        // The HTTP call runs off the main thread, and the result goes back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderID", ((CHPayParamsBean) saved).getOrderID());
                String reply = CHSYSHttp.httpGet(UrlConstants.PAY_STATE, params);
                try {
                    // Paid only when the reply's state is good and data.status is 1; anything else
                    // leaves the payment pending.
                    if (CHSYSHttp.getState(reply) && new JSONObject(reply).getJSONObject("data").optInt("status") == 1) {
                        HNMGSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears every pending entry, not only this order's.
                                HNMGSDK.getInstance().getGoPayList().clear();
                                HNMGSDK.getInstance().onResult(10, "pay success");
                            }
                        });
                    }
                } catch (JSONException e) {
                    LogUtils.getInstance().e("pay state: " + e.getMessage());
                }
            }
        }).start();
    }
}
