/*
 * Requests game details for one app id by sending command 10706 to the default base URL. No reply
 * parsing happens here, so the result depends on the inherited BatchRequest handling.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class GameDetailRequest extends BatchRequest {

    public GameDetailRequest fetchGameDetail(String appId) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 10706);
        // The app id is sent under the key id, not toappid as in GameCouponRequest.
        p1.put("id", appId);

        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getBaseUrl();
            }
        }, parameters);

        return this;
    }

}
