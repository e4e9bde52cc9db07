/*
 * Builds one command-203 payment entry, fills absent optional fields with defaults and sends it to
 * the union base URL. A non-empty 203 reply is read as JSON, and its coin and orderid values are
 * copied into fields for getCoin and getOrderId. A reply that fails to parse only prints the stack
 * trace, so success stays unset and both fields keep their earlier values.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class CoinPayRequest extends BatchRequest {

    public String coin;
    public String orderId;

    public CoinPayRequest requestCoinPay(long appId, int target, int money, String appOrderId, String serverId,
                                         String role, String roleName, String ext, String serverName,
                                         String roleLevel, String currency, String coupon, String discountMoney) {

        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 203);
        hashtable.put("appid", appId);
        hashtable.put("target", target);
        hashtable.put("money", money);
        // apporderid, serverid, role, rolename and ext are put as given, and Hashtable throws
        // NullPointerException on a null value, so these arguments must not be null.
        hashtable.put("apporderid", appOrderId);
        hashtable.put("serverid", serverId);
        hashtable.put("role", role);
        hashtable.put("rolename", roleName);
        hashtable.put("ext", ext);
        hashtable.put("servername", serverName == null ? "" : serverName);
        hashtable.put("rolelevel", roleLevel == null ? "" : roleLevel);
        // Only currency has a non-empty fallback: a null currency is sent as CNY, while null
        // servername, rolelevel and coupon become empty strings.
        hashtable.put("currency", currency == null ? "CNY" : currency);
        hashtable.put("coupon", coupon == null ? "" : coupon);
        // A null or empty discountMoney is replaced by money as text, so money 600 with
        // discountMoney "" sends discountmoney "600".
        hashtable.put("discountmoney", TextUtils.isEmpty(discountMoney) ? money + "" : discountMoney);
        list.add(hashtable);
        send(new CoinPayUrl(), list);
        return this;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCoin() {
        return coin;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 203 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string for a missing key, so a reply without coin or
                // orderid still counts as success.
                setCoin(jsonObject.optString("coin"));
                setOrderId(jsonObject.optString("orderid"));
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public class CoinPayUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
