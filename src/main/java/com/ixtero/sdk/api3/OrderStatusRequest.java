/*
 * Queries, in one batch, an order's payment state, the current user's info and the order's
 * reporting settings. queryOrder stores the order id and sends commands 202, 117 and 852 together
 * to the union base URL. handleSuccessResult dispatches on the command number: 202 fills state,
 * money and timestring, 117 fills userInfo, and 852 writes reporting settings for the order into
 * the static OrderMapping. The 852 branch reads the orderId field, so queryOrder must be called on
 * the same object before replies are handled.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.orderreport.OrderMapping;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusRequest extends BatchRequest {
    public int state;
    public int money;
    public String timestring;
    public UserInfo userInfo;
    /**
     * Kept by queryOrder so the command-852 reply can be filed under the same order id in
     * OrderMapping.
     */
    public String orderId;

    @Override
    public boolean handleSuccessResult(int id, String value, String extra) {
        if (id == 202 && !TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // optInt yields 0 for a missing field, so an absent state or money reads as 0
                // rather than failing the parse.
                setState(object.optInt("state"));
                setMoney(object.optInt("money"));
                setTimestring(object.optString("timestring"));
                // The message comes from the extra argument, not from the JSON body.
                setMessage(extra);

                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                setSuccess(false);
                // Each failing branch clears success and returns false, unlike the normal path,
                // which ends at return true.
                return false;
            }
        } else if (id == 117 && !TextUtils.isEmpty(value)) {
            try {
                UserInfo res = UserInfo.fromJson5(value);
                setUserInfo(res);
                setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
                setSuccess(false);
                return false;
            }
        } else if (id == 852 && !TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                OrderMapping.setReportInterval(object.optLong("interval"));
                OrderMapping.putOrder(orderId, object.optInt("ispayreport"),
                                object.optInt("isdelayreport"), object.optInt("reportmoney"));

                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a malformed 852 reply the order is still recorded, with interval 0 and all
                // three flags 0, so OrderMapping holds an entry for this order either way.
                OrderMapping.setReportInterval(0);
                OrderMapping.putOrder(orderId, 0, 0, 0);
                setSuccess(false);
                return false;
            }
        }

        return true;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getTimestring() {
        return timestring;
    }

    public void setTimestring(String timestring) {
        this.timestring = timestring;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public OrderStatusRequest queryOrder(String orderId) {
        this.orderId = orderId;
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 202);
        p1.put("orderid", orderId);

        parameters.add(p1);

        // Command 117 carries no parameters; only 202 and 852 need the order id.
        Hashtable<String, Object> p2 = new Hashtable<>();
        p2.put("cmd", 117);
        parameters.add(p2);

        Hashtable<String, Object> p3 = new Hashtable<>();
        p3.put("cmd", 852);
        p3.put("orderid", orderId);

        parameters.add(p3);

        send(new ApiHost(), parameters);

        return this;
    }

    public class ApiHost extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

}
