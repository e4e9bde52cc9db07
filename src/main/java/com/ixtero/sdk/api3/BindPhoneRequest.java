/*
 * Sends a single command-1303 entry pairing the given altid with a phone number to the union base
 * URL. Reply handling is left entirely to the inherited BatchRequest code.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class BindPhoneRequest extends BatchRequest {

    public BindPhoneRequest bindPhone(String altid, String phone) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd",
                1303);
        // Hashtable rejects null values, so altid and phone must both be non-null or put throws
        // NullPointerException.
        p1.put("id", altid);
        p1.put("phone", phone);

        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, parameters);

        return this;
    }
}
