/*
 * Sends one command-209 recharge entry, with the same fields and defaults as the coin payment
 * request, to the union base URL. On a non-empty 209 reply, bindcoin and orderid are read from the
 * JSON into fields returned by getBindCoin and getOrderId. A parse failure only prints the trace,
 * which leaves success unset and the fields unchanged.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class CoinRechargeRequest extends BatchRequest {

    public String bindCoin;
    public String orderId;

    public CoinRechargeRequest requestCoinRecharge(long appId, int target, int money, String appOrderId, String serverId,
                                                   String role, String roleName, String ext, String serverName,
                                                   String roleLevel, String currency, String coupon, String discountMoney) {

        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 209);
        hashtable.put("appid", appId);
        hashtable.put("target", target);
        hashtable.put("money", money);
        // These five values and the ext value go into the Hashtable unguarded, and a null there
        // throws NullPointerException, so callers must pass non-null strings.
        hashtable.put("apporderid", appOrderId);
        hashtable.put("serverid", serverId);
        hashtable.put("role", role);
        hashtable.put("rolename", roleName);
        hashtable.put("ext", ext);
        hashtable.put("servername", serverName == null ? "" : serverName);
        hashtable.put("rolelevel", roleLevel == null ? "" : roleLevel);
        // Null servername, rolelevel and coupon become empty strings, and a null currency becomes
        // CNY.
        hashtable.put("currency", currency == null ? "CNY" : currency);
        hashtable.put("coupon", coupon == null ? "" : coupon);
        // discountmoney falls back to money when the argument is null or empty: money 300 and
        // discountMoney null give "300".
        hashtable.put("discountmoney", TextUtils.isEmpty(discountMoney) ? money + "" : discountMoney);
        list.add(hashtable);
        send(new CoinRechargeUrl(), list);
        return this;
    }

    public void setBindCoin(String bindCoin) {
        this.bindCoin = bindCoin;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBindCoin() {
        return bindCoin;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 209 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without bindcoin still marks success, because optString supplies an
                // empty string.
                setBindCoin(jsonObject.optString("bindcoin"));
                setOrderId(jsonObject.optString("orderid"));
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public class CoinRechargeUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
