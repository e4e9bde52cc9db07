/*
 * Requests a payment URL for an order with command 2410 on the union host. requestPayUrl builds
 * and sends the command. handleSuccessResult pulls the url string out of the JSON reply and stores
 * it for getUrl.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderUrlRequest extends BatchRequest {
    public String url;

    @Override
    public boolean handleSuccessResult(int cmd, String key, String name) {
        // Empty bodies are ignored, and neither url nor success changes.
        if (cmd == 2410 && !TextUtils.isEmpty(key)) {
            boolean isSuccess = false;
            JSONObject object = null;
            try {
                object = new JSONObject(key);
                String url = object.getString("url");
                setUrl(url);
                isSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A body that is not a JSON object, or that lacks url, sets success to false and keeps
            // any earlier url.
            setSuccess(isSuccess);
        }
        return true;
    }

    public OrderUrlRequest requestPayUrl(String orderId) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 2410);
        // An empty or null order id leaves out the orderid key entirely instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(orderId)) {
            startArgs.put("orderid", orderId);
        }
        commands.add(startArgs);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, commands);
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
