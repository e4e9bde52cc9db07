/*
 * Requests a game list filtered by type through command 10705 on the default base URL, leaving
 * reply handling to BatchRequest.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class GameListRequest extends BatchRequest {

    public GameListRequest fetchGameList(String type) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 10705);
        // The type argument is sent under the key id, the same key GameDetailRequest uses for an
        // app id.
        p1.put("id", type);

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
