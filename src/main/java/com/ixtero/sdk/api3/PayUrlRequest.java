/*
 * Asks the server for a payment page URL. requestPayUrl sends command 2401 with target 13, the
 * given amount and currency CNY to the union base URL. handleSuccessResult stores the reply's url
 * field in payUrl.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.pay.PayLauncher;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUrlRequest extends BatchRequest {
    public String payUrl;

    public PayUrlRequest requestPayUrl(String money) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 2401);
        p1.put("target", 13);
        p1.put("money", money);
        p1.put("currency", "CNY");

        // When PayLauncher holds pay info with a non-empty order id, that id is attached as
        // outorderid; otherwise the request goes without it.
        if(PayLauncher.getPayInfo() != null &&
                !TextUtils.isEmpty(PayLauncher.getPayInfo().getOrderId())) {
            p1.put("outorderid", PayLauncher.getPayInfo().getOrderId());
        }

        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, parameters);

        return this;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        if (part == 2401 && !TextUtils.isEmpty(value)) {
            try {
                JSONObject root = new JSONObject(value);
                // getString throws when url is missing, so such a reply lands in the catch and
                // sets success false instead of storing null.
                setPayUrl(root.getString("url"));

                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
            }
        }

        // True is returned even after a parse failure; the failure shows only through success.
        return true;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

}
