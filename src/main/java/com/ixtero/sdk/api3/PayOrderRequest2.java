/*
 * Creates a payment order and reads back its price breakdown. createOrder sends command 206 to the
 * union base URL with the amount, the currency and, when given, the coupon, role and server.
 * handleSuccessResult copies the reply's money, discount, total, coupon and discount amounts, plus
 * the limit flag, into the public fields. Amount fields are kept as the strings the server
 * returns, not as numbers.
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

public class PayOrderRequest2 extends BatchRequest {
    public double discount;
    public String money;
    public String totalMoney;
    public String discountMoney;
    public String couponMoney;
    public boolean limited;

    public PayOrderRequest2 createOrder(int money, String currency,
                                        String coupon, int orderType, String roleId, String serverId) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 206);
        p1.put("money", money);
        p1.put("currency", currency);
        // Empty or null coupon, role and server values are left out of the request entirely rather
        // than sent blank.
        if (!TextUtils.isEmpty(coupon)) {
            p1.put("coupon", coupon);
        }
        if (!TextUtils.isEmpty(roleId)) {
            p1.put("role", roleId);
        }
        if (!TextUtils.isEmpty(serverId)) {
            p1.put("serverid", serverId);
        }

        // Only orderType 35 maps to ordertype 3; every other value, including 0, is sent as 0.
        if (orderType == 35)
            p1.put("ordertype", 3);
        else
            p1.put("ordertype", 0);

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
    public boolean handleSuccessResult(int id, String value, String extra) {
        try {
            if (id == 206 && !TextUtils.isEmpty(value)) {
                JSONObject object = new JSONObject(value);

                setMoney(object.optString("money", "0"));
                // Without a discount field the value defaults to 10, and each money field defaults
                // to the string 0.
                setDiscount(object.optDouble("discount", 10));

                setTotalMoney(object.optString("total_money", "0"));
                setCouponMoney(object.optString("coupon_money", "0"));
                setDiscountMoney(object.optString("discount_money", "0"));


                // A JSON null can come back as the literal text null, so it is mapped to 0 before
                // parsing. For example, null, missing or "0" gives false, "1" gives true and "2"
                // gives false.
                String v = object.optString("islimit", "0");
                boolean dd = Integer.parseInt(v.equals("null") ?
                        "0" : v) == 1;

                setLimited(dd);

                setSuccess(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

}
