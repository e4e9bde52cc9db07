package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDevice {

    /**
     * The device and the order being paid, as the JSON text that requests send as mobileinfo.
     * Values that are null are left out.
     */
    public static String getMMYDeviceInfo(Context context, String orderId, String payType, String productName,
                                          String productPrice, String productDesc, String extra) {
        JSONObject info = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, which is how null fields are left
            // out.
            info.put("model", Build.MODEL).put("os", Build.VERSION.RELEASE).put("package", context.getPackageName())
                    .put("orderid", orderId).put("paytype", payType).put("productname", productName)
                    .put("productprice", productPrice).put("productdesc", productDesc).put("extra", extra);
        } catch (JSONException e) {
            // On an error, the text holds only the fields put before it.
            PaymentLog.getInstance().E("PaymentDevice", e);
        }
        return info.toString();
    }
}
