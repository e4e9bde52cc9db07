/*
 * Sends one batched command, 10702, carrying the given id, and returns itself for chaining; it
 * overrides no result handler, so the reply is processed only by BatchRequest.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class DetailRequest extends BatchRequest {

    public DetailRequest fetchDetail(String id) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 10702);
        startArgs.put("id", id);
        commands.add(startArgs);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                // Uses ApiHosts.getBaseUrl, not the union host that the other requests here use.
                return ApiHosts.getBaseUrl();
            }
        }, commands);
        return this;
    }


}
