/*
 * Creates a payment order with command 201 at the union base URL. Every string argument is sent
 * with null replaced by an empty string, or by CNY for currency, along with the channel manager's
 * login status as iscloud. A non-empty 201 reply is kept whole in responseJson, and its orderid,
 * paytype and paydata values are copied into fields; channelorderid is read but dropped by
 * setChannelOrderId. A parse failure only prints the trace and leaves success unset.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest extends BatchRequest {

    public String payData;
    public String orderId;
    /**
     * Holds the paytype from the server reply, not the payType argument that was sent.
     */
    public int payType;
    public String responseJson;

    public PayOrderRequest requestPayOrder(
            String username, long appId, int payType, int target,
            int money, String coupon, String appOrderId, String serverId,
            String role, String roleName, String ext, String userId,
            String serverName, String roleLevel, String currency, String discountMoney) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 201);
        // Every String argument is null-guarded here, so, unlike the coin requests, any of them
        // may be null.
        hashtable.put("username", username == null ? "" : username);
        hashtable.put("appid", appId);
        hashtable.put("target", target);
        hashtable.put("paytype", payType);
        hashtable.put("money", money);
        hashtable.put("coupon", coupon == null ? "" : coupon);
        hashtable.put("apporderid", appOrderId == null ? "" : appOrderId);
        hashtable.put("serverid", serverId == null ? "" : serverId);
        hashtable.put("role", role == null ? "" : role);
        hashtable.put("rolename", roleName == null ? "" : roleName);
        hashtable.put("ext", ext == null ? "" : ext);
        hashtable.put("userid", userId == null ? "" : userId);
        hashtable.put("servername", serverName == null ? "" : serverName);
        hashtable.put("rolelevel", roleLevel == null ? "" : roleLevel);
        hashtable.put("currency", currency == null ? "CNY" : currency);
        // An empty or null discountMoney sends money as text, so money 1000 gives discountmoney
        // "1000".
        hashtable.put("discountmoney", TextUtils.isEmpty(discountMoney) ? money + "" : discountMoney);
        // The login status is read from the ChannelManager singleton when the order is built, not
        // when the reply arrives.
        hashtable.put("iscloud", ChannelManager.getInstance().getLoginStatus());
        list.add(hashtable);
        send(new PayOrderUrl(), list);
        return this;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayData() {
        return this.payData;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getResponseJson() {
        return this.responseJson;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 201 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // responseJson is set only once the reply has parsed, because the constructor
                // above throws first.
                setResponseJson(result);
                setOrderId(jsonObject.optString("orderid"));
                // A missing paytype reads as 0, and a missing orderid or paydata reads as an empty
                // string.
                setPayType(jsonObject.optInt("paytype"));
                setChannelOrderId(jsonObject.optString("channelorderid"));
                setPayData(jsonObject.optString("paydata"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // The channel order id is not kept here.
    public void setChannelOrderId(String s) {
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public class PayOrderUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
