/*
 * Fetches the coupon for the current app. fetchCoupon sends command 10704 with the SDK app id as
 * toappid to the default base URL. handleSuccessResult then parses a non-empty reply for that
 * command into the coupon field and marks success.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.GameCouponInfo;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class GameCouponRequest extends BatchRequest {
    public GameCouponInfo coupon;

    public GameCouponRequest fetchCoupon() {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 10704);
        p1.put("toappid", SdkFacade.getAppId());

        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getBaseUrl();
            }
        }, parameters);

        return this;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        // Replies for other commands, or an empty value, leave coupon unchanged and success
        // untouched. The method still returns true in every case.
        if (part == 10704 && !TextUtils.isEmpty(value)) {
            setCoupon(GameCouponInfo.parseJson(value));

            setSuccess(true);
        }

        return true;
    }

    public GameCouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(GameCouponInfo coupon) {
        this.coupon = coupon;
    }

}
